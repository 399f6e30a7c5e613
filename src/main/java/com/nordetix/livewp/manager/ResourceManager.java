/*
 * Maps remote image URLs to cached local files and holds in-memory lists of background and face
 * images. Each cached file lives in Constant.BACKUP_IMAGE_CACHE_DIR and is named the wallpaper
 * name, an underscore, then the last "/" segment of the URL. getLocalResource returns that path
 * only if the file already exists, and writeBitmap creates the file. The two image lists are kept
 * on one lazily created instance.
 */
package com.nordetix.livewp.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nordetix.livewp.Constant;
import com.nordetix.livewp.bean.rcresponse.ResourceResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 资源管理类
 *
 */
public class ResourceManager {
    private static ResourceManager manager = null;
    List<ResourceResponse.ImgData> bgList = new ArrayList<ResourceResponse.ImgData>();
    List<ResourceResponse.ImgData> faceList = new ArrayList<ResourceResponse.ImgData>();

    private ResourceManager() {
    }


    /**
     * Created on the first call and reused after that.
     */
    public static ResourceManager getInstance() {
        if (manager == null) {
            manager = new ResourceManager();
        }
        return manager;
    }


    /**
     * 获取本地资源路径
     *
     * @param url     网络文件路径
     * @param wpName
     * @return 本地文件路径
     */
    public String getLocalResource(String url, String wpName) {
        String fileName = "";
        String UrlSplit = "/";
        if (!TextUtils.isEmpty(url)) {
            int result = url.lastIndexOf(UrlSplit);
            if (result > 0) {
                String strs[] = url.split(UrlSplit);
                if (strs.length > 0) {
                    fileName = strs[strs.length - 1];
                }
            }
        }
        String filePath = "";
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(Constant.BACKUP_IMAGE_CACHE_DIR, wpName + "_" + fileName);
            // A missing file or an unusable url both give "", never null, so callers should test
            // with isEmpty.
            if (!file.exists()) {
                filePath = "";
            } else {
                filePath = file.getAbsolutePath();
            }
        }
        return filePath;
    }

    /**
     * 根据网络地址返回本地路径并且写图片
     *
     * @param bm      图片
     * @param url     网络地址
     * @param wpName
     * @return 本地地址
     */
    public String writeBitmap(Bitmap bm, String url, String wpName) {
        String UrlSplit = "/";

        File dirFile = new File(Constant.BACKUP_IMAGE_CACHE_DIR);
        if (!dirFile.exists()) {
            // 目录不存在创建目录
            dirFile.mkdirs();
        }
        // Unlike getLocalResource, the whole url is kept as the name when there is no usable
        // slash. A null url becomes the text "null" when concatenated, so wpName "w1" gives
        // "w1_null".
        String fileName = url;
        if (!TextUtils.isEmpty(url)) {
            int result = url.lastIndexOf(UrlSplit);
            if (result > 0) {
                String strs[] = url.split(UrlSplit);
                if (strs.length > 0) {
                    fileName = strs[strs.length - 1];
                }
            }
        }

        File saveFile = new File(dirFile, wpName + "_" + fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(saveFile);
            // Always encoded as JPEG at quality 100, whatever extension the file name carries.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // The finally block still closes the stream before this path is returned. If the file
            // can't be opened, the exception is logged and null is returned.
            return saveFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    public boolean hasBgList() {
        if (bgList != null && bgList.size() > 0) {
            return true;
        }
        return false;
    }

    public List<ResourceResponse.ImgData> getBgList() {
        return bgList;
    }

    public void setBgList(List<ResourceResponse.ImgData> bgList) {
        // A null or empty list is ignored and the old list kept, so clearData is the only way to
        // empty it.
        if (bgList != null && bgList.size() > 0) {
            this.bgList = bgList;
        }
    }

    public boolean hasFaceList() {
        if (faceList != null && faceList.size() > 0) {
            return true;
        }
        return false;
    }

    public List<ResourceResponse.ImgData> getFaceList() {
        return faceList;
    }

    public void setFaceList(List<ResourceResponse.ImgData> faceList) {
        if (faceList != null && faceList.size() > 0) {
            this.faceList = faceList;
        }
    }

    /**
     * The lists are emptied in place. Because the setters store the caller's list, this also
     * empties any list that was earlier passed to setBgList or setFaceList.
     */
    public void clearData() {
        if (bgList != null) {
            bgList.clear();
        }
        if (faceList != null) {
            faceList.clear();
        }
    }
}
