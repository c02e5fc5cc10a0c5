// Replacement for the image selector library's ImageInfo, which no registry here serves.
package io.github.lijunguan.imgselector.model.entity;

/**
 * One image of an album folder.
 */
public class ImageInfo {

    private String path;
    private String displayName;
    private long addedTime;
    private int size;
    private String url;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setAddedTime(long addedTime) {
        this.addedTime = addedTime;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
