/*
 * Holds one device entry as a plain mutable record: a type code, id, colour value, name, summary
 * text and an enabled flag, all set by the single constructor.
 */
package marvel.media.otgusbdriver.model;

public class DeviceInfo {
    public int type;
    public int id;
    public int color;
    public String name;
    public String summary;
    public boolean enabled;

    public DeviceInfo(int type, int id, int color, String name, String summary, boolean enabled) {
        this.type = type;
        this.id = id;
        this.color = color;
        this.name = name;
        this.summary = summary;
        this.enabled = enabled;
    }
}
