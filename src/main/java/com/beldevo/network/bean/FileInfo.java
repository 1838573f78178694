package com.beldevo.network.bean;

/** A file on a device. */
public class FileInfo {
}
