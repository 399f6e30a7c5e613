/*
 * Queues work for the GL render thread and records texture edits to cube and ball wallpapers. Each
 * instance owns a queue of Runnables: any thread adds tasks with addTaskOnDraw, and the render
 * side calls executeTask to run and remove them in FIFO order under the same lock. The static
 * Change* methods build a TextureData for the new image and append it to one static queue that
 * every instance shares. They then load the wallpaper's CubeData from DBOperate, change it and
 * write it back. A consumer tests isHasTextureData, reads the queue from getTextureDataList and
 * empties it with clearTextureData.
 */
package com.nordetix.livewp.manager;

import android.content.Context;
import android.text.TextUtils;

import com.nordetix.livewp.bean.CubeData;
import com.nordetix.livewp.db.cube.DBOperate;
import com.nordetix.livewp.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 处理存储 添加到glsufaceview的任务
 *
 */
public class EditProgramManager {
    // 添加往glsufaceview上加任务
    private Queue<Runnable> addTaskOnDraw;
    /**
     * Static, so one pending-edit queue is shared by all instances and kept in insertion order;
     * addTextureData appends to it and clearTextureData empties it.
     */
    private static Queue<TextureData> textureDataQueue = new LinkedList<>();
    private static ArrayList<TextureData> textureDataList = new ArrayList<>();

    //下面的名字是写入数据库中的名字
    public static final String CUBE_TOP = "cube_top";
    public static final String CUBE_BELOW = "cube_below";
    public static final String CUBE_FRONT = "cube_front";
    public static final String CUBE_BEHIND = "cube_behind";
    public static final String CUBE_LEFT = "cube_left";
    public static final String CUBE_RIGHT = "cube_right";
    /**
     * CUBE_BG has no branch in getPosition, so it maps to position 0 there, the same as
     * CUBE_FRONT.
     */
    public static final String CUBE_BG = "cube_bg";

    public EditProgramManager() {
        addTaskOnDraw = new LinkedList<>();
    }

    /**
     * 添加到 GLSurfaceview中运行的任务，这些任务一旦运行就应该删除
     *
     * @param runOnDraw
     */
    public void addTaskOnDraw(Runnable runOnDraw) {
        // Both methods lock the same queue object, so a task added from another thread waits until
        // a drain in progress has finished and is never lost halfway through.
        synchronized (addTaskOnDraw) {
            addTaskOnDraw.add(runOnDraw);
        }
    }

    /**
     * 执行队列中任务在GLSurfaceview中执行
     */
    public void executeTask() {
        synchronized (addTaskOnDraw) {
            // The loop runs while the lock is held, and Java locks are reentrant, so a task that
            // calls addTaskOnDraw on this thread has its new task run in this same pass. If a task
            // throws, the loop stops and the tasks after it stay queued.
            while (addTaskOnDraw.size() > 0) {
                addTaskOnDraw.poll().run();
            }
        }
    }

    /**
     * 测试用的
     */
    public void test() {
        List<String> list = new ArrayList<>();
    }

    /**
     * 读取保存的顶面纹理路径
     *
     * @param context
     */
    public static void initTexData(Context context) {
        String top_path = SharePrefUtil.getString(context, CUBE_TOP);
        if (TextUtils.isEmpty(top_path)) {
        }
    }

    /**
     * 根据面的名字返回位置：前0 后1 左2 右3 上4 下5，其他返回0
     *
     * @param string 面的名字
     */
    public static int getPosition(String string) {
        // The default 0 covers null, empty and unknown names, so "cube_front" and, for example,
        // "cube_bg" both give 0, while "cube_top" gives 4.
        int position = 0;
        if (!TextUtils.isEmpty(string)) {
            if (CUBE_FRONT.equals(string)) {
                position = 0;
            } else if (CUBE_BEHIND.equals(string)) {
                position = 1;
            } else if (CUBE_LEFT.equals(string)) {
                position = 2;
            } else if (CUBE_RIGHT.equals(string)) {
                position = 3;
            } else if (CUBE_TOP.equals(string)) {
                position = 4;
            } else if (CUBE_BELOW.equals(string)) {
                position = 5;
            }
        }
        return position;
    }

    public static void addTextureData(TextureData data) {
        if (textureDataQueue != null) {
            textureDataQueue.add(data);
        }
    }

    /**
     * 改变背景
     *
     * @param context
     * @param paritcle_path
     * @param name          编辑哪个墙纸id
     */
    public static void ChangeBg(Context context, String paritcle_path, String name) {
        // The edit is queued for the renderer first. The wallpaper's database record is then read,
        // its background path replaced and written back, so the change is still there after a
        // restart.
        TextureData data = new TextureData();
        data.setType(ProgramType.CUBEBG_TYPE);
        data.setTexName(paritcle_path);
        data.setCubeName(name);
        addTextureData(data);
        // 改数据库的值
        CubeData cubeData = DBOperate.getInstance(context).getCubeData(name);
        cubeData.setCube_bg(paritcle_path);
        DBOperate.getInstance(context).updataCubeData(cubeData);
    }

    /**
     * 改变立方体静态壁纸
     *
     * @param context
     * @param string        面的名字
     * @param paritcle_path
     * @param name          编辑哪个墙纸id
     * @param isAll         是否对 6个面生效
     */
    public static void ChangeTexture(Context context, String string, String paritcle_path, String name,
            boolean isAll) {
        // isAll goes to both the queued data and CubeData.setFaceTexture, so the renderer and the
        // stored record agree on whether one face or all six change.
        TextureData data = new TextureData();
        data.setType(ProgramType.CUBE_TYPE);
        data.setFaceName(string);//面的名字
        data.setTexName(paritcle_path);
        data.setCubeName(name);
        data.setAll(isAll);
        addTextureData(data);
        // 改数据库的值
        CubeData cubeData = DBOperate.getInstance(context).getCubeData(name);
        cubeData.setFaceTexture(string, paritcle_path, isAll);
        DBOperate.getInstance(context).updataCubeData(cubeData);
    }

    public static void ChangeBallTexture(Context context, String paritcle_path, String name) {
        // Unlike the cube methods, this one sets no cube name on the queued data; name only
        // selects the database record to update.
        TextureData data = new TextureData();
        data.setType(ProgramType.BALL_TYPE);
        data.setTexName(paritcle_path);
        addTextureData(data);
        // 改数据库的值
        CubeData cubeData = DBOperate.getInstance(context).getCubeData(name);
        cubeData.setCube_ball_img(paritcle_path);
        DBOperate.getInstance(context).updataCubeData(cubeData);
    }

    /**
     * Returns the live shared queue rather than a copy, so a consumer that polls it removes
     * entries for everyone.
     */
    public static Queue<TextureData> getTextureDataList() {
        return textureDataQueue;
    }

    public static boolean isHasTextureData() {
        if (textureDataQueue != null && textureDataQueue.size() > 0) {
            return true;
        }
        return false;
    }

    public static void clearTextureData() {
        if (textureDataQueue != null) {
            textureDataQueue.clear();
        }
    }

    /**
     * 用于添加材质的数据
     */
    public static class TextureData {
        /**
         * 编辑贴图的name
         */
        private String faceName;
        /**
         * 效果所属的type
         */
        private int type;
        /**
         * 纹理id
         */
        private int texId;
        /**
         * 立方体纹理的位置 0~5
         */
        private int position;
        /**
         * 立方体的名字
         */
        private String cubeName;
        /**
         * 纹理绝对路径大图路径
         */

        private String texName;
        /**
         * 是否应用到所有 false 应用到指定的面上 true 应用到所有的面
         */
        private boolean isAll = false;

        public boolean isAll() {
            return isAll;
        }

        public void setAll(boolean all) {
            isAll = all;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getFaceName() {
            return faceName;
        }

        public void setFaceName(String faceName) {
            this.faceName = faceName;
        }

        public String getCubeName() {
            return cubeName;
        }

        public void setCubeName(String cubeName) {
            this.cubeName = cubeName;
        }

        /**
         * The Change* methods in this class leave position and texId at 0; getPosition above gives
         * the 0–5 index for a face name.
         */
        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getTexId() {
            return texId;
        }

        public void setTexId(int texId) {
            this.texId = texId;
        }

        public String getTexName() {
            return texName;
        }

        public void setTexName(String texName) {
            this.texName = texName;
        }
    }

}
