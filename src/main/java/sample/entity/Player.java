/*
 * JPA entity for one player row: a database-generated id, name, birthday, salary and a many-to-one
 * link to the player's team. Persisting a player also persists a team that has not been stored
 * yet.
 */
package sample.entity;

import java.sql.Date;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

// 選手データ
@Entity
public class Player {
    /**
     * Filled by the database's identity column on insert, so it stays null before persisting and
     * has no setter.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer playerId;
    private String playerName;
    private Date birthday;
    private Integer salary;
    // 所属チーム: 新しいチームは選手の追加時に共に保存される
    @ManyToOne(cascade = CascadeType.PERSIST)
    private Team teamId;

    public Integer getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public Integer getSalary() {
        return salary;
    }

    public void setSalary(Integer salary) {
        this.salary = salary;
    }

    public Team getTeamId() {
        return teamId;
    }

    /**
     * Takes the Team object itself, not its key, despite the name.
     */
    public void setTeamId(Team teamId) {
        this.teamId = teamId;
    }
}
