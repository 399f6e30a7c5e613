package com.nordetix.livewp.bean.rcresponse;

import java.util.List;

/**
 * The server's list of background or face images for the editors.
 */
public class ResourceResponse extends BaseResponse {

    private List<ImgData> list;

    public List<ImgData> getList() {
        return list;
    }

    public static class ImgData {
        /** Thumbnail. */
        private String preview1Url;
        /** Full image. */
        private String preview2Url;

        public String getPreview1Url() {
            return preview1Url;
        }

        public String getPreview2Url() {
            return preview2Url;
        }
    }
}
