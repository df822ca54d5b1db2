package app.grid;

/**
 * Holds a key, a title and a detail; prints as "title : detail".
 */
public class Summary {
    private String key;
    private String detail;
    private String title;

    public String getKey() {
        return key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDetail(String top) {
        this.detail = top;
    }

    @Override
    public String toString() {
        // An unset title or detail prints as "null".
        return title + " : " + detail;
    }

    /**
     * The index is ignored; calling this has no effect.
     */
    public void noteIndex(int tileIndex) {
        // Does nothing.
    }
}
