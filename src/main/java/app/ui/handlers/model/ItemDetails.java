/*
 * Mutable record pairing an item's name with its folder and path, each set by the constructor.
 */
package app.ui.handlers.model;

public class ItemDetails {

    public String name,folder,path;

    public ItemDetails(String name, String folder,String path) {
        this.name = name;
        this.folder = folder;
        this.path = path;

    }
}
