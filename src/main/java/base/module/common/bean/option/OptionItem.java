package base.module.common.bean.option;

/**
 * One answer option of a multiple-choice card: its text, its translation, whether it is the
 * right answer and whether the user has chosen it.
 */
public class OptionItem {
    public String text;
    public String subText;
    /**
     * Both flags start false, so a new option is neither right nor chosen until set. The fields
     * are public, so the setters are optional.
     */
    public boolean right = false;
    public boolean chosen = false;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }
}
