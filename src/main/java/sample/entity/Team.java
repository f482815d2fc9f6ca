/*
 * JPA entity for a team row with a database-generated id and a name; players refer to it.
 */
package sample.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

// チームデータ
@Entity
public class Team {
    /**
     * Only the database sets this; no accessor exposes it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer teamId;
    private String teamName;

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }
}
