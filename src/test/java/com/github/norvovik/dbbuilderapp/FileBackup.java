/*
 * Keeps test runs from changing named files in the working directory: the constructor reads each
 * existing file into memory, and restore writes the saved bytes back and deletes any file that had
 * not existed.
 */
package com.github.norvovik.dbbuilderapp;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Uschova soubory pracovniho adresare pred testem; restore vrati puvodni obsah
 * a smaze soubory, ktere pred testem neexistovaly.
 */
public class FileBackup {

    /**
     * Holds an entry only for files that existed at construction; a missing key tells restore to
     * delete.
     */
    private final Map<Path, byte[]> saved = new HashMap<>();
    private final Path[] paths;

    public FileBackup(String... names) throws IOException {
        paths = new Path[names.length];
        for (int i = 0; i < names.length; i++) {
            paths[i] = Paths.get(names[i]);
            if (Files.exists(paths[i]))
                saved.put(paths[i], Files.readAllBytes(paths[i]));
        }
    }

    public void restore() throws IOException {
        for (Path path : paths) {
            if (saved.containsKey(path))
                Files.write(path, saved.get(path));
            else
                Files.deleteIfExists(path);
        }
    }
}
