package app.state;

/**
 * Holds an int value and a flag.
 */
public class ValueHolder {
    public int value;
    public boolean enabled;

    /**
     * enabled is not set here, so it starts false.
     */
    public ValueHolder(int value){
        this.value = value;
    }
}
