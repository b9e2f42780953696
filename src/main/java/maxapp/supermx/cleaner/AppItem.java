package maxapp.supermx.cleaner;

/**
 * One app of AppGridAdapter's grid: its name and the address of its image, which Glide loads.
 */
public class AppItem {

    String name;
    String image;

    public AppItem(String name, String image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
