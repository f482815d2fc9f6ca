/*
 * End-to-end tests that call SampleMain.main with command-line arguments and check its captured
 * console output. The database file stays between runs within a test, so later commands see what
 * earlier ones stored, and it is deleted before each test.
 */
package sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

// Each run is a separate SampleMain.main call, as a user's; the database file lies in target/.
public class SampleMainTest {
    /**
     * Starting with no file makes the first player's id 1; delete simply returns false when the
     * file is absent.
     */
    @Before
    public void emptyDatabase() {
        new File("jpa_sample01.mv.db").delete();
    }

    /**
     * Swaps System.out for a UTF-8 buffer, restores it in finally even if main throws, and returns
     * what main printed.
     */
    private static String run(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            SampleMain.main(args);
        } finally {
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void addStoresPlayerWithNewTeam() {
        String added = run("add", "Tanaka", "1990-4-1", "500", "Giants");
        assertTrue(added.startsWith("追加しました。\nID: 1\n"));
        assertTrue(added.endsWith("Name: Tanaka\nBirthday: 1990-04-01\nSalary: 500\nTeam: Giants\n"));
        // Show prints the same block as add with only the verb differing, and the date comes back
        // zero-padded, e.g. 1990-4-1 as 1990-04-01.
        assertEquals(added.replace("追加", "検索"), run("show", "Tanaka"));
    }

    @Test
    public void updateSetsSalary() {
        run("add", "Tanaka", "1990-4-1", "500", "Giants");
        assertTrue(run("update", "Tanaka", "600").startsWith("更新しました。"));
        assertTrue(run("show", "Tanaka").contains("Salary: 600\n"));
    }

    @Test
    public void deleteRemovesPlayer() {
        run("add", "Tanaka", "1990-4-1", "500", "Giants");
        assertTrue(run("delete", "Tanaka").startsWith("削除しました。"));
        // With no players left, list prints only its header line.
        assertEquals("検索しました。\n", run("list"));
    }

    @Test
    public void showAndListFindPlayersOfOneTeam() {
        run("add", "Tanaka", "1990-4-1", "500", "Giants");
        run("add", "Suzuki", "1991-5-2", "300", "Giants");
        // a third add to the team fails unless the team is stored once and reused
        assertTrue(run("add", "Sato", "1992-6-3", "200", "Giants").startsWith("追加しました。"));
        String show = run("show", "Suzuki");
        assertTrue(show.contains("Name: Suzuki\n") && !show.contains("Tanaka"));
        String list = run("list");
        // Split leaves one more piece than there are labels; the trailing piece is a newline, not
        // empty, so it is kept: 4 pieces give 3.
        assertEquals(3, list.split("Team: Giants").length - 1);
        assertTrue(list.contains("Name: Tanaka\n") && list.contains("Name: Sato\n"));
    }

    @Test
    public void duplicateNameAddsNothing() {
        run("add", "Tanaka", "1990-4-1", "500", "Giants");
        String before = run("list");
        assertEquals("既に存在します\n", run("add", "Tanaka", "1991-1-1", "1", "Tigers"));
        assertEquals(before, run("list"));
    }

    @Test
    public void errorsChangeNothing() {
        run("add", "Tanaka", "1990-4-1", "500", "Giants");
        String before = run("list");
        String[][] failing = {{"update", "Nobody", "1"}, {"update", "Tanaka", "abc"},
                {"add", "Suzuki", "1991/5/2", "300", "Tigers"}, {"add", "Suzuki"}};
        for (String[] args : failing) {
            // Each success message contains しました, so its absence marks the command as refused.
            assertFalse(run(args).contains("しました"));
            assertEquals(before, run("list"));
        }
    }

    @Test
    public void unopenableDatabaseShowsItsOwnError() {
        File database = new File("jpa_sample01.mv.db");
        // A directory in place of the file keeps the database from being opened.
        database.mkdir();
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buffer, true));
        try {
            // Empty output means main printed nothing and returned normally; run would rethrow any
            // exception.
            assertEquals("", run("list"));
        } finally {
            System.setErr(err);
            // Removes the empty directory so it cannot affect later tests.
            database.delete();
        }
        assertTrue(buffer.toString().contains("ServiceException: Unable to create requested service"));
    }
}
