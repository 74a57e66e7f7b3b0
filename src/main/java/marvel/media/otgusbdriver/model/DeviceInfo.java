package marvel.media.otgusbdriver.model;

/**
 * Mutable holder for one device entry; the fields are public and set only by the constructor.
 */
public class DeviceInfo {
    public int major;
    public int minor;
    public int revision;
    public String name;
    public String path;
    public boolean enabled;

    public DeviceInfo(int major, int minor, int revision, String name, String path, boolean enabled) {
        this.major = major;
        this.minor = minor;
        this.revision = revision;
        this.name = name;
        this.path = path;
        this.enabled = enabled;
    }
}
