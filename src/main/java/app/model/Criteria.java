/*
 * Pairs one or two named entries, each with a StrategyPost.PostKind, with a display label and a
 * detail text.
 */
package app.model;

public class Criteria {

    public String name = "", secondName = "";
    public String detail = "";
    public String label = "";

    public StrategyPost.PostKind firstType, secondType;

    /**
     * With this constructor secondName stays "" and secondType stays null.
     */
    public Criteria (String name, StrategyPost.PostKind type, String label, String detail) {
        this.name = name;
        this.firstType = type;
        this.label = label;
        this.detail = detail;
    }

    public Criteria (String name, StrategyPost.PostKind firstType, String secondName, StrategyPost.PostKind secondType, String label, String detail) {
        this.name = name;
        this.firstType = firstType;
        this.secondName = secondName;
        this.secondType = secondType;
        this.label = label;
        this.detail = detail;
    }

}
