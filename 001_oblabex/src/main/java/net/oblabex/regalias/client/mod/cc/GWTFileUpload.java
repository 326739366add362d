/*
 * Declares an empty subclass of FileUploader that adds no members of its own.
 */
package net.oblabex.regalias.client.mod.cc;

import net.oblabex.regalias.client.util.FileUploader;

public class GWTFileUpload extends FileUploader {
}
