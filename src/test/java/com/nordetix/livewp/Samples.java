package com.nordetix.livewp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The sample wallpapers the catalogue stand-in serves, put on the device as a download leaves them. */
public class Samples {

    /** Copies the sample ("<list type>/<name>") to Constant.ZIP_CACHE_DIR/<name>/; returns its name. */
    public static String unpack(String sample) throws IOException {
        File from = new File("stubs/catalogue/data/wallpapers/" + sample);
        File to = new File(Constant.ZIP_CACHE_DIR, from.getName());
        to.mkdirs();
        for (File file : from.listFiles()) {
            Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return from.getName();
    }
}
