/*
 * Reads and writes the local copy of configuration under a root directory. Each node has a
 * "cfs/<escaped node>" folder holding one file per version and a "current" file with the Versions
 * text, and a client id file sits at the root. ConfigRESTClient saves here whenever it downloads,
 * and falls back to initUsedConfigUsingLocal when the service is unreachable.
 */
package com.jd.cachecloud.cfs.client;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;

import org.apache.commons.io.FileUtils;

/**
 * 本地文件端配置读写操作集合
 *
 */
class LocalConfigSupport {

    private final String configRootPath;

    LocalConfigSupport(String configRootPath) {
        this.configRootPath = configRootPath;
    }

    /**
     * Needs both the versions file and the file for the used version; when either is missing it
     * throws NoSuchNode or NoSuchVersion.
     */
    VersionedConfigContext initUsedConfigUsingLocal(String node, String clientId) throws IOException, ConfigException {
        Versions versions = this.loadVersions(node);
        return new VersionedConfigContext(node, this.loadConfig(node, versions.used), versions.syned, versions.used, clientId);
    }

    void saveConfigUsingUTF8(String node, String content, String version) throws IOException {
        File file = this.getCheckedVersionedConfigFile(node, version);
        file.getParentFile().mkdirs();
        FileUtils.writeStringToFile(file, content, "UTF-8");
    }

    String loadConfig(String node, String version) throws IOException, ConfigException.NoSuchVersion {
        File file = this.getCheckedVersionedConfigFile(node, version);
        if (!file.isFile()) {
            throw new ConfigException.NoSuchVersion();
        } else {
            return FileUtils.readFileToString(file, "UTF-8");
        }
    }

    void saveVersionsUsingUTF8(String node, Versions versions) throws IOException {
        File file = this.getVersionsFile(node);
        file.getParentFile().mkdirs();
        FileUtils.writeStringToFile(this.getVersionsFile(node), versions.toString(), "UTF-8");
    }

    Versions loadVersions(String node) throws IOException, ConfigException.NoSuchNode {
        File file = this.getVersionsFile(node);
        if (!file.isFile()) {
            throw new ConfigException.NoSuchNode();
        } else {
            return Versions.valueOf(FileUtils.readFileToString(file, "UTF-8"));
        }
    }

    private File getVersionedConfigFile(String node, String version) {
        return new File(String.format("%s/cfs/%s/%s", this.configRootPath, escapeForFilePath(node), version));
    }

    /**
     * Resolving the canonical path and requiring its parent to be the node folder rejects versions
     * such as "../x" or "a/b", which would place the file elsewhere; those raise IOException.
     */
    private File getCheckedVersionedConfigFile(String node, String version) throws IOException {
        File file = this.getVersionedConfigFile(node, version);
        File nodeDir = new File(String.format("%s/cfs/%s", this.configRootPath, escapeForFilePath(node)));
        File parent = file.getCanonicalFile().getParentFile();
        if (parent == null || !parent.equals(nodeDir.getCanonicalFile())) {
            throw new IOException("Invalid config version: " + version);
        }
        return file;
    }

    private File getVersionsFile(String node) {
        return new File(String.format("%s/cfs/%s/%s", this.configRootPath, escapeForFilePath(node), "current"));
    }

    /**
     * Doubles each "$" first, then turns each "/" into "$", so "a/b" becomes "a$b" and "a$b"
     * becomes "a$$b", leaving no path separators.
     */
    static String escapeForFilePath(String name) {
        return name.replaceAll("\\$", Matcher.quoteReplacement("$$")).replaceAll("/", Matcher.quoteReplacement("$"));
    }

    /**
     * Returns null when the file is absent or unreadable, which PersistentClientIdProvider treats
     * as no stored id.
     */
    String readClientIdByFile() {
        File file = new File(String.format("%s/%s", configRootPath, "jimdb_client_id"));
        if (file.exists()) {
            try {
                return FileUtils.readFileToString(file, "UTF-8");
            } catch (IOException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Write failures are ignored, and the id is then simply not persisted.
     */
    void writeClientIdToFile(String clientId) {
        File file = new File(String.format("%s/%s", configRootPath, "jimdb_client_id"));
        try {
            FileUtils.writeStringToFile(file, clientId, "UTF-8");
        } catch (IOException e) {
            ;
        }
    }
}
