package com.taltevik.jss.domain;

/**
 * An object of a JSS container: its name and meta data.
 */
public class StorageObject {
}
