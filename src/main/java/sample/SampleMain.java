/*
 * Command-line tool that adds, updates, deletes or looks up Player records through JPA, choosing
 * the action from the first argument. main opens one EntityManager and one transaction, calls a
 * helper, prints the affected players with showPlayer, and commits. Any exception rolls the
 * transaction back and is printed. The helpers share that EntityManager, so entities they load or
 * persist stay managed until the commit writes them. addPlayer uses the name lookup's
 * NoResultException to decide whether a player or team already exists.
 */
package sample;

import java.sql.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.NoResultException;
import javax.persistence.Persistence;
import javax.persistence.Query;

import sample.entity.Player;
import sample.entity.Team;

public class SampleMain {
    private static EntityManagerFactory emf = null;
    public static void main(String[] args) {
        EntityManager em = null;
        EntityTransaction et = null;
        try {
            emf = Persistence.createEntityManagerFactory("jpa_sample01");
            em = emf.createEntityManager();
            et = em.getTransaction();
            et.begin();
            
            // 選手データの追加、更新、削除、検索処理を実施
            Player player;
            // Missing arguments throw ArrayIndexOutOfBoundsException, which the catch below turns
            // into a rollback; for example "add Suzuki 1990-04-01 500" has no team argument and
            // fails this way.
            String mode = args[0];
            if(mode.equals("add")){
                player = addPlayer(em, args[1], args[2], args[3], args[4]);
                if(player != null){
                    System.out.println("追加しました。");
                    showPlayer(player);                
                }
            }else
            if(mode.equals("update")){
                player= updateSalary(em, args[1], args[2]);
                System.out.println("更新しました。");
                showPlayer(player);                
            }else
            if(mode.equals("delete")){
                player = deletePlayer(em, args[1]);
                System.out.println("削除しました。");
                showPlayer(player);                
            }else
            // "show" 以外は全選手を表示し, "show" は指定した選手のみ表示
            if(!mode.equals("show")){
                List<Player> players = findPlayer(em);
                System.out.println("検索しました。");
                for(Player p: players){
                    showPlayer(p);
                }
            }else{
                player = findPlayer(em, args[1]);
                System.out.println("検索しました。");
                showPlayer(player);                
            }
            // The inserts, removals and salary changes made by the helpers are written here.
            et.commit();
        } catch(Exception e){
            if(et != null && et.isActive()) et.rollback();
            e.printStackTrace();
        } finally {
            if(em != null) em.close();
            if(emf != null) emf.close();
        }
    }
    

    // 選手データの検索処理1
    private static List<Player> findPlayer(EntityManager em) {
        Query query = em.createQuery("SELECT p FROM Player p");
        return query.getResultList();
    }
    
    // 選手データの検索処理2
    private static Player findPlayer(EntityManager em, String playerName) {
        Query query = em.createQuery("SELECT p FROM Player p WHERE p.playerName=:playerName");
        query.setParameter("playerName", playerName);
        // getSingleResult throws NoResultException when no player has the name, and
        // NonUniqueResultException when several do.
        return (Player)query.getSingleResult();
    }
    
    // 選手データの更新処理
    private static Player updateSalary(EntityManager em, String playerName, String salary){
        Player player = findPlayer(em, playerName);
        // The found player is managed, so no merge is needed and the new salary is written at
        // commit. A non-numeric salary throws NumberFormatException and leads to a rollback.
        player.setSalary(Integer.valueOf(salary));
        return player;
    }
    
    // チームデータの検索処理
    private static Team findTeam(EntityManager em, String teamName){
        Query query = em.createQuery("SELECT t FROM Team t WHERE t.teamName=:teamName");
        query.setParameter("teamName", teamName);
        return (Team)query.getSingleResult();
    }
    
    // 選手データの追加処理
    private static Player addPlayer(EntityManager em, String playerName, String birthday, String salary, String teamName){
        Player player;
        Team team;
        try {
            // 同名の選手がすでに存在するか検索
            findPlayer(em, playerName);
            System.out.println("既に存在します");
            return null;
        } catch (NoResultException e) {
            // 所属チームがすでに存在するか検索
            try {
                team = findTeam(em, teamName);
            } catch (NoResultException e1) {
                // 所属チームが存在しない場合は, チームを追加
                team = new Team();
                team.setTeamName(teamName);
            }
            player = new Player();
            player.setPlayerName(playerName);
            // Date.valueOf expects the yyyy-mm-dd form, for example 2000-01-31, and throws
            // IllegalArgumentException for anything else.
            player.setBirthday(Date.valueOf(birthday));
            player.setSalary(Integer.valueOf(salary));
            player.setTeamId(team);
            em.persist(player);
            return player;
        }
    }
    
    // 選手データの削除処理
    private static Player deletePlayer(EntityManager em, String playerName){
        Player player = findPlayer(em, playerName);
        // The removed entity keeps its field values, so main can still print it after this call.
        em.remove(player);
        return player;
    }
    
    // 取得した選手データを表示
    private static void showPlayer(Player player){
        System.out.println("ID: " + player.getPlayerId());
        System.out.println("Name: " + player.getPlayerName());
        System.out.println("Birthday: " + player.getBirthday());
        System.out.println("Salary: " + player.getSalary());
        // Throws NullPointerException if the player has no team set.
        System.out.println("Team: " + player.getTeamId().getTeamName());
    }
}
