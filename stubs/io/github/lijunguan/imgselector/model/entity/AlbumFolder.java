// Replacement for the image selector library's AlbumFolder, which no registry here serves.
package io.github.lijunguan.imgselector.model.entity;

import java.util.List;

/**
 * A folder of images that the selector shows as an album.
 */
public class AlbumFolder {

    private String floderName;
    private String path;
    private ImageInfo cover;
    private List<ImageInfo> imgInfos;

    public void setFloderName(String floderName) {
        this.floderName = floderName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCover(ImageInfo cover) {
        this.cover = cover;
    }

    public List<ImageInfo> getImgInfos() {
        return imgInfos;
    }

    public void setImgInfos(List<ImageInfo> imgInfos) {
        this.imgInfos = imgInfos;
    }
}
