/*
 * Holds a fixed-size grid of bytes addressed by column x and row y, with setters for byte, int and
 * boolean values, a fill method and a text dump. MaskEvaluator reads the raw rows through
 * getBytes, getWidth and getHeight.
 */
package com.syderix.core.qrcode.encoder;

public final class ByteMatrix {
    private final byte[][] bytes;
    private final int width;
    private final int height;

    public ByteMatrix(int width, int height) {
        // Rows come first, so cell (x, y) is stored at bytes[y][x] and each row array has length
        // width.
        bytes = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public byte get(int x, int y) {
        return bytes[y][x];
    }

    /**
     * Returns the live backing array, not a copy, so writes through it change this matrix.
     */
    public byte[][] getBytes() {
        return bytes;
    }

    public void set(int x, int y, byte value) {
        bytes[y][x] = value;
    }

    public void set(int x, int y, int value) {
        // The cast keeps only the low 8 bits, so 256 is stored as 0 and 255 as -1.
        bytes[y][x] = (byte) value;
    }

    public void set(int x, int y, boolean value) {
        bytes[y][x] = (byte) (value ? 1 : 0);
    }

    public void clear(byte value) {
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                bytes[y][x] = value;
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(2 * width * height + 2);
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                switch (bytes[y][x]) {
                    case 0:
                        result.append(" 0");
                        break;
                    case 1:
                        result.append(" 1");
                        break;
                    // Any value other than 0 or 1, such as -1, prints as two blanks, keeping every
                    // cell two characters wide.
                    default:
                        result.append("  ");
                        break;
                }
            }
            result.append('\n');
        }
        return result.toString();
    }
}
