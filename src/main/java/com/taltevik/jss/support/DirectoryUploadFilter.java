package com.taltevik.jss.support;

import com.taltevik.jss.domain.StorageObject;

import java.io.File;

/**
 * A filter to select/renaming local files to upload to an JSS container. Given a local {@link File} object
 * an implementation of this class will decide whether a file should be uploaded.
 * For files not to be uploaded, nothing happens.
 */
public interface DirectoryUploadFilter {

    /**
     * filter a local file for upload it to an object in a JSS container.
     * This method decide whether the given local file {@code file} is to be uploaded into
     * the JSS container. If not return {@code false}.
     * Implementation of this method may optionally modify the {@link StorageObject} {@code object}.
     * Return {@code true} if the local file shall be uploaded to a JSS container.
     *
     * @param file
     *            A local file to be uploaded into a JSS container.
     * @param object
     *            This {@link StorageObject} contains the target object name and meta data of the object to be
     *            created.
     *
     * @return {@code true} if {@code file} shall be uploaded into a JSS container, {@code false} if {@code file} is
     *         to be ignored.
     */
    boolean filter(File file, StorageObject object);

}
