package app.barrage;

/**
 * One barrage line: an avatar drawable and its text.
 */
public class BarrageItem {
    public final int head;
    public final String content;

    public BarrageItem(int head, String content) {
        this.head = head;
        this.content = content;
    }
}
