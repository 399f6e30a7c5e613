/*
 * Decodes every frame of a GIF. decode() checks the signature and hands the bytes to readFrames(),
 * which reads the screen size and global colour table, then walks the blocks. A graphic control
 * extension sets disposal and transparency for the next image, and each image descriptor is
 * LZW-decoded into colour indices, painted onto one canvas that persists across frames, copied out
 * as a bitmap, and then disposed. All readers share the cursor pos, and reading past the end
 * throws an exception that decode() catches.
 */
package com.nordetix.livewp.utils.op;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Decodes every frame of a GIF (87a/89a) into full-size ARGB bitmaps, each frame drawn over
 * what the one before left (with its disposal: 2 clears its area, 3 restores what was there).
 * Frame delays are not read; MoveGifProgram shows each frame for its own frameTime.
 */
public class GifDecoder {

    /**
     * The whole file; pos is the read cursor that every helper advances.
     */
    private final byte[] data;
    private int pos;

    private GifDecoder(byte[] data) {
        this.data = data;
    }

    /** The frames, or an empty list if the data is not a GIF. */
    public static ArrayList<Bitmap> decode(byte[] data) {
        ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
        // 13 bytes is the 6-byte signature and version plus the 7-byte logical screen descriptor;
        // only the three signature bytes are checked.
        if (data == null || data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            return frames;
        }
        try {
            new GifDecoder(data).readFrames(frames);
        } catch (ArrayIndexOutOfBoundsException e) {
            // A cut-off file keeps the frames read so far.
        }
        return frames;
    }

    private void readFrames(ArrayList<Bitmap> frames) {
        // Skips the signature and version.
        pos = 6;
        int width = readShort();
        int height = readShort();
        int packed = data[pos++] & 0xff;
        // Skips the background colour index and the aspect ratio byte.
        pos += 2;
        // The low three bits n give 2 << n entries, so n = 7 gives 256 and n = 0 gives 2.
        int[] globalTable = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : null;
        int[] canvas = new int[width * height];
        int disposal = 0;
        int transparent = -1;
        while (pos < data.length) {
            // 0x21 starts an extension and 0x2c an image; anything else, including the trailer,
            // ends the loop.
            int block = data[pos++] & 0xff;
            if (block == 0x21) {
                int label = data[pos++] & 0xff;
                // Graphic control extension: skip its size byte, read the flags, skip the 2-byte
                // delay, then read the transparent index; skipBlocks then eats the terminator, or
                // skips any other extension whole.
                if (label == 0xf9) {
                    pos++;
                    int flags = data[pos++] & 0xff;
                    disposal = (flags >> 2) & 7;
                    pos += 2;
                    transparent = (flags & 1) != 0 ? data[pos] & 0xff : -1;
                    pos++;
                }
                skipBlocks();
            } else if (block == 0x2c) {
                int x = readShort();
                int y = readShort();
                int w = readShort();
                int h = readShort();
                int imagePacked = data[pos++] & 0xff;
                int[] table = (imagePacked & 0x80) != 0 ? readColorTable(2 << (imagePacked & 7)) : globalTable;
                int minCodeSize = data[pos++] & 0xff;
                byte[] pixels = decodeLzw(readBlocks(), minCodeSize, w * h);
                // For disposal 3 the canvas is saved before painting, so it can be put back after
                // the frame is taken.
                int[] saved = disposal == 3 ? canvas.clone() : null;
                boolean interlaced = (imagePacked & 0x40) != 0;
                for (int row = 0; row < h; row++) {
                    int line = y + (interlaced ? interlacedRow(row, h) : row);
                    for (int col = 0; col < w; col++) {
                        int index = pixels[row * w + col] & 0xff;
                        // Transparent pixels leave the canvas as it was; indices past the table
                        // and pixels beyond the screen are skipped.
                        if (index != transparent && table != null && index < table.length
                                && line < height && x + col < width) {
                            canvas[line * width + x + col] = table[index];
                        }
                    }
                }
                frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
                if (disposal == 2) {
                    for (int row = y; row < Math.min(y + h, height); row++) {
                        for (int col = x; col < Math.min(x + w, width); col++) {
                            canvas[row * width + col] = 0;
                        }
                    }
                } else if (saved != null) {
                    canvas = saved;
                }
                // A graphic control extension applies to the next image only.
                disposal = 0;
                transparent = -1;
            } else {
                break;
            }
        }
    }

    /** The image row stored at position `row` of an interlaced image (passes 8, 8+4, 4+2, 2+1). */
    private static int interlacedRow(int row, int h) {
        int[] starts = {0, 4, 2, 1};
        int[] steps = {8, 8, 4, 2};
        for (int pass = 0; pass < 4; pass++) {
            // Rows in a pass are ceil((h - start) / step). With h = 10 the passes hold 2, 1, 2 and
            // 5 rows, so stored row 3 falls in the third pass at offset 0, which is image row 2.
            int rows = (h - starts[pass] + steps[pass] - 1) / steps[pass];
            if (row < rows) {
                return starts[pass] + row * steps[pass];
            }
            row -= rows;
        }
        // Not reached while row < h.
        return 0;
    }

    private int readShort() {
        // Little-endian, so bytes 0x40 0x01 give 320.
        int value = (data[pos] & 0xff) | ((data[pos + 1] & 0xff) << 8);
        pos += 2;
        return value;
    }

    private int[] readColorTable(int size) {
        int[] table = new int[size];
        for (int i = 0; i < size; i++) {
            // Each entry is an RGB triple made fully opaque.
            table[i] = 0xff000000 | ((data[pos] & 0xff) << 16) | ((data[pos + 1] & 0xff) << 8) | (data[pos + 2] & 0xff);
            pos += 3;
        }
        return table;
    }

    private void skipBlocks() {
        int size;
        // A sub-block is a size byte followed by that many bytes; a size of 0 ends the chain.
        while ((size = data[pos++] & 0xff) > 0) {
            pos += size;
        }
    }

    private byte[] readBlocks() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size;
        while ((size = data[pos++] & 0xff) > 0) {
            out.write(data, pos, size);
            pos += size;
        }
        return out.toByteArray();
    }

    /** Variable-width LZW as GIF uses it: codes of minCodeSize + 1 bits upwards, up to 12. */
    private static byte[] decodeLzw(byte[] in, int minCodeSize, int pixelCount) {
        byte[] out = new byte[pixelCount];
        // With minCodeSize 2 the clear code is 4, the end code is 5, new entries start at 6, and
        // codes start at 3 bits wide.
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        // Room for the longest string in the 4096-entry table plus one extra first byte.
        byte[] stack = new byte[4097];
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }
        int codeSize = minCodeSize + 1;
        int codeMask = (1 << codeSize) - 1;
        int available = clear + 2;
        int old = -1;
        int first = 0;
        int bits = 0;
        int datum = 0;
        int n = 0;
        int inPos = 0;
        while (n < pixelCount) {
            while (bits < codeSize) {
                if (inPos >= in.length) {
                    return out;
                }
                // Bytes are packed least-significant bit first, so the next code is in the low
                // bits of datum.
                datum |= (in[inPos++] & 0xff) << bits;
                bits += 8;
            }
            int code = datum & codeMask;
            datum >>= codeSize;
            bits -= codeSize;
            if (code == clear) {
                codeSize = minCodeSize + 1;
                codeMask = (1 << codeSize) - 1;
                available = clear + 2;
                old = -1;
                continue;
            }
            if (code == end) {
                break;
            }
            // The first code after a clear is a single colour and adds no entry.
            if (old == -1) {
                out[n++] = suffix[code];
                old = code;
                first = code;
                continue;
            }
            int current = code;
            int top = 0;
            // The code is not yet in the table: its string is old's string followed by old's first
            // byte.
            if (code >= available) {
                stack[top++] = (byte) first;
                code = old;
            }
            // Following the prefix chain yields the string backwards, so it is pushed and popped
            // later.
            while (code >= clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xff;
            stack[top++] = (byte) first;
            if (available < 4096) {
                prefix[available] = (short) old;
                suffix[available] = (byte) first;
                available++;
                // The width grows once the next free code needs one more bit: with codeSize 3 and
                // mask 7, available reaching 8 makes codeSize 4 and mask 15, capped at 12 bits.
                if ((available & codeMask) == 0 && available < 4096) {
                    codeSize++;
                    codeMask += available;
                }
            }
            old = current;
            // Stops at pixelCount, so extra data cannot overrun out.
            while (top > 0 && n < pixelCount) {
                out[n++] = stack[--top];
            }
        }
        return out;
    }
}
