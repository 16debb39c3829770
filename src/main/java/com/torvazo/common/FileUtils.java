/*
 * Static helpers for file names and sizes. They cover readable size strings, extension and MIME
 * lookup, whole-file reading, names that avoid collisions in a folder, and reducing arbitrary text
 * to a file name of letters, digits and a few separators. The extension helpers build on each
 * other: getMimeTypeOfFile uses getExtensionOfFile and getExtension, and sanitizeFileName uses
 * getExtension and stripExtension.
 */
package com.torvazo.common;

import android.webkit.MimeTypeMap;

import com.torvazo.common.b.SizeUnit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;

public class FileUtils {

    private static final String TAG = FileUtils.class.getName();

    public static String formatSize(final long length, final SizeUnit sizeUnit,
                                    final int decimalDigits) {
        // NumberFormat.getInstance uses the default locale, so the decimal separator varies, and
        // 1.5 may print as 1,5.
        final NumberFormat format = NumberFormat.getInstance();
        String size = "";

        format.setMaximumFractionDigits(decimalDigits);

        double tb = 0, gb = 0, mb = 0, kb = 0;

        // Each unit divides the previous one by 1024. With 0 decimals every step is floored, so
        // 1,572,864 bytes gives 1536 KB and 1 MB. With 1 decimal the same length gives 1.5 MB.
        if (length > 0) {
            if (decimalDigits == 0) {
                kb = Math.floor(length / 1024d);
                mb = Math.floor(kb / 1024);
                gb = Math.floor(mb / 1024);
                tb = Math.floor(gb / 1024);
            } else {
                kb = length / 1024d;
                mb = kb / 1024;
                gb = mb / 1024;
                tb = gb / 1024;
            }
        }

        // A given unit forces that unit even when the value is below 1: 500 bytes in MB with 0
        // decimals gives "0 MB".
        if (sizeUnit != null) {
            switch (sizeUnit) {
                case BYTES:
                    size = format.format(length) + " bytes";
                    break;
                case KB:
                    size = format.format(kb) + " KB";
                    break;
                case MB:
                    size = format.format(mb) + " MB";
                    break;
                case GB:
                    size = format.format(gb) + " GB";
                    break;
                case TB:
                    size = format.format(tb) + " TB";
                    break;
                default:
                    throw new IllegalArgumentException("Unk. measure " + sizeUnit);
            }
        } else {
            // Without a unit, the largest unit with a value of at least 1 wins. Zero or negative
            // lengths fall through to bytes.
            if (tb >= 1) {
                size = format.format(tb) + " TB";
            } else if (gb >= 1) {
                size = format.format(gb) + " GB";
            } else if (mb >= 1) {
                size = format.format(mb) + " MB";
            } else if (kb >= 1) {
                size = format.format(kb) + " KB";
            } else {
                size = format.format(length) + " bytes";
            }
        }

        return size;
    }

    public static String getExtensionOfFile(final File file) {
        String extension = null;

        // Directories and missing paths return null, because isFile is false for them.
        if (file.isFile()) {
            extension = getExtension(file.getName());
        }

        return extension;
    }

    public static String stripExtension(final String fileName) {
        String strippedName = fileName;

        if (fileName.contains(".")) {
            final int index = fileName.lastIndexOf(".");

            // index > 0 keeps a leading-dot name such as ".profile" intact.
            if (index > 0) {
                strippedName = fileName.substring(0, index);
            }
        }

        return strippedName;
    }

    public static byte[] readBytes(final File file, final int bufferSize) throws IOException {
        FileInputStream stream = null;

        try {
            stream = new FileInputStream(file);

            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[bufferSize];

            int bytesRead;

            // Reads the whole file into memory, bufferSize bytes at a time.
            while ((bytesRead = stream.read(buffer)) != -1) {
                out.write(buffer, 0x0, bytesRead);
            }

            return out.toByteArray();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (final IOException ignore) {
                }
            }
        }
    }

    public static String getMimeTypeOfFile(final File file) {
        return getMimeType(getExtensionOfFile(file));
    }

    public static String getExtension(final String fileName) {
        String extension = null;

        if (fileName.contains(".")) {
            final int index = fileName.lastIndexOf(".");

            // Returns everything after the last dot, lowercased. "Archive.TAR.GZ" gives "gz",
            // "name." gives "", and a name with no dot gives null.
            extension = fileName.substring(index + 1).toLowerCase(Locale.US);
        }

        return extension;
    }

    public static String getUniqueFileName(final File file) {
        String uniqueName = file.getName();
        File nextFile = file;
        String newName, newExtension;
        int copies = 0;

        // Example: with "report.pdf" taken, the next name is "report (1).pdf". If that also
        // exists, the " (1)" suffix is removed before numbering, giving "report (2).pdf".
        // Numbering always starts at 1, whatever suffix the input name has.
        while (nextFile.exists()) {
            if (uniqueName.contains(".")) {
                final int index = uniqueName.lastIndexOf(".");

                newName = uniqueName.substring(0, index);

                // A name whose part before the last dot is blank, such as ".config", counts as
                // having no extension and becomes ".config (1)".
                if (!newName.trim().equals("")) {
                    newExtension = uniqueName.substring(index);
                } else {
                    newName = uniqueName;
                    newExtension = "";
                }
            } else {
                newName = uniqueName;
                newExtension = "";
            }

            if (newName.contains(" (")) {
                final int index = newName.lastIndexOf(" (");
                final String alternateUniqueIdentifier = newName.substring(index);

                if (alternateUniqueIdentifier.contains(")")) {
                    newName = newName.substring(0, index);
                }
            }

            uniqueName = newName + " (" + ++copies + ")" + newExtension;
            // Candidates stay in the original parent folder, and only the name is returned, not a
            // path.
            nextFile = new File(nextFile.getParent(), uniqueName);
        }

        return uniqueName;
    }

    public static String getMimeType(final String extension) {
        String mimeType = null;

        // When AppUtils.isBlank accepts the extension, the lookup is skipped and null is returned.
        // MimeTypeMap also returns null for unknown extensions.
        if (!AppUtils.isBlank(extension)) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        return mimeType;
    }

    public static String sanitizeFileName(String fileName) {
        // Only a dot after the first character counts as an extension separator, matching the rule
        // in stripExtension.
        final String extension = fileName.lastIndexOf(".") > 0 ? FileUtils.getExtension(fileName) : null;

        fileName = FileUtils.stripExtension(fileName);

        String stripped = "";

        for (final char c : fileName.toCharArray()) {
            if (Character.isLetter(c) || Character.isDigit(c)
                    || Character.isSpaceChar(c) || c == '.' || c == '-' || c == '_') {
                stripped += c;

                // The name part keeps at most 100 allowed characters. Anything else, such as '/',
                // '?' or ':', is dropped.
                if (stripped.length() == 100) {
                    break;
                }
            }
        }

        // Example: "my  file?.PDF" keeps "my  file", collapses to "my file" and ends as "my
        // file.pdf".
        while (stripped.contains("  ")) {
            stripped = stripped.replace("  ", " ");
        }

        stripped = stripped.trim();

        // If nothing usable remains, the current time in milliseconds becomes the name, so the
        // result is never empty.
        if (stripped.length() == 0) {
            stripped += System.currentTimeMillis();
        }

        if (extension != null) {
            stripped += ".";

            // The extension adds at most 15 characters after the dot, and only letters, digits,
            // '-' and '_' are kept.
            final int maxLength = stripped.length() + 15;

            for (final char c : extension.toCharArray()) {
                if (Character.isLetter(c) || Character.isDigit(c) || c == '-'
                        || c == '_') {
                    stripped += c;

                    if (stripped.length() == maxLength) {
                        break;
                    }
                }
            }
        }

        return stripped;
    }
}
