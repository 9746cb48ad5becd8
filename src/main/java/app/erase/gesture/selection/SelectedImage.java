/*
 * Mutable record for one selected image: its name, file path, selection order and list position,
 * each filled by the constructor.
 */
package app.erase.gesture.selection;

public class SelectedImage {
    public String name;
    public String path;
    public int order;
    public int position = 0;

    public SelectedImage(int id, String name, int position, String path, int order) {
        this.name = name;
        this.position = position;
        this.path = path;
        this.order = order;

    }
}
