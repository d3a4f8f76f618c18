/*
 * Plain pair of a button id and its display label.
 */
package app.dialog;

public class ButtonInfo {

    public int id;
    public String label;

    public ButtonInfo(int id, String label) {
        this.id = id;
        this.label = label;
    }

}
