/*
 * A plain holder for one wallpaper row. WallpaperDaoImpl fills each field from the column of the
 * same name in query and writes each one back in toValues. A field added here therefore needs a
 * column and both of those mappings.
 */
package com.nordetix.livewp.bean;

/**
 * One wallpaper of the older list (getWallPapers.do), as the DAOs store it.
 */
public class WallpaperBean {

    /**
     * The server's id, not the table's own _id key. WallpaperDaoImpl finds and updates rows by
     * this value, so rows sharing an id are updated together.
     */
    private int id;
    private String md5;
    /** URL of the zip. */
    private String downloadUrl;
    /**
     * Parsed into the image of each item by RecommandListFragment.
     */
    private String previewUrl;
    private String shortUrl;
    private int size;
    /** 1 = promoted. */
    private int type;
    /**
     * Shown as the item's text in RecommandListFragment, and used there to open the app's store
     * page.
     */
    private String packageName;
    /** The unzipped folder, once downloaded. */
    private String localDir;
    /** 0 = not opened yet. */
    private int isClick;
    /** true = from the server, false = bundled. */
    private boolean isDownload;
    private String assertFileName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLocalDir() {
        return localDir;
    }

    public void setLocalDir(String localDir) {
        this.localDir = localDir;
    }

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    /**
     * Stored as 1 or 0; any other stored number reads back as false.
     */
    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public String getAssertFileName() {
        return assertFileName;
    }

    public void setAssertFileName(String assertFileName) {
        this.assertFileName = assertFileName;
    }
}
