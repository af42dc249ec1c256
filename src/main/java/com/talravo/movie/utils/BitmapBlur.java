/*
 * Blurs a bitmap with a stack blur, where each pixel becomes a weighted average of its neighbours
 * within radius and the weights rise linearly toward the centre. A horizontal pass reads the
 * packed pixels and writes per-channel results into three int arrays. A vertical pass reads those
 * arrays and writes back into the pixel array, which is then stored into the bitmap. Each pass
 * slides a circular window and updates running sums at each step instead of re-summing the whole
 * window.
 */
package com.talravo.movie.utils;

import android.graphics.Bitmap;

public class BitmapBlur {
    public static Bitmap blur(Bitmap source, int radius, boolean canReuesInBitmap) { // 虚化处理
        // When reuse is allowed the source itself is changed and returned, so it must be mutable
        // for setPixels; otherwise a mutable copy receives the result.
        Bitmap bitmap = canReuesInBitmap ? source : source.copy(source.getConfig(), true); // 不可复用时复制一份可修改的图片
        // A radius below 1 returns null rather than a bitmap.
        if (radius < 1) {
            return (null);
        }

        int width = bitmap.getWidth(); // 得到图片的宽度
        int height = bitmap.getHeight(); // 得到图片的高度
        int[] pix = new int[width * height]; // 接收每一个像素 即像素宽度*像素高度
        bitmap.getPixels(pix, 0, width, 0, 0, width, height); // 将源文件中的所有像素保存在数组中

        int wm = width - 1; // x轴边界
        int hm = height - 1; // y轴边界
        int wh = width * height;
        int div = radius + radius + 1; // 窗口大小

        int red[] = new int[wh]; // 红色像素
        int green[] = new int[wh]; // 绿色像素
        int blue[] = new int[wh]; // 蓝色像素
        int p, y, yw, yi, yp; // 多次循环需要的临时变量
        int riSum, giSum, biSum, roSum, goSum, boSum, rsum, gsum, bsum, x;
        // divSum becomes (radius+1) squared, which is the sum of the weights; for radius 2, div is
        // 5, the weights 1,2,3,2,1 sum to 9, and ((5+1)>>1) squared is also 9.
        int divSum = (div + 1) >> 1; // 半窗口大小
        divSum *= divSum; // 权重总和
        // This lookup table replaces a division per channel. The largest weighted sum is 255 times
        // divSum, so 256*divSum entries cover every index, and dv[rsum] is the averaged 0-255
        // channel value.
        int[] dv = new int[256 * divSum]; // 创建辅助数组
        for (int i = 0; i < 256 * divSum; i++) { // 预先计算加权和除以权重总和的结果
            dv[i] = i / divSum;
        }

        int stackpointer; // 堆栈指针
        int stackstart; // 堆栈起始位置
        int rbs;
        int r1 = radius + 1;
        // Circular buffer of the div pixels currently in the window; stackpointer marks the slot
        // of the centre pixel.
        int[] stack = new int[div * 3]; // 每个窗口位置保存红、绿、蓝三个分量
        // Sized for the larger dimension so that both passes can share it.
        int[] vmin = new int[Math.max(width, height)]; // 窗口右侧（下侧）即将进入的像素位置

        yw = yi = 0; // 两个临时索引

        // 开始 水平虚化处理
        for (y = 0; y < height; y++) {
            // rsum is the weighted window sum. roSum holds the left half including the centre,
            // whose weights drop by one each step; riSum holds the right half, whose weights rise
            // by one each step.
            rsum = gsum = bsum = riSum = giSum = biSum = roSum = goSum = boSum = stackpointer = 0;
            for (int i = -radius; i <= radius; i++) {
                // 超出行边界的位置取该行边缘的像素
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                stackstart = i + radius;
                stack[stackstart * 3] = (p & 0xff0000) >> 16; // 红色
                stack[stackstart * 3 + 1] = (p & 0x00ff00) >> 8; // 绿色
                stack[stackstart * 3 + 2] = p & 0x0000ff; // 蓝色
                // The weight falls from radius+1 at the centre to 1 at either end of the window.
                rbs = r1 - Math.abs(i);
                rsum += stack[stackstart * 3] * rbs; // 加权后的红色值
                gsum += stack[stackstart * 3 + 1] * rbs; // 加权后的绿色值
                bsum += stack[stackstart * 3 + 2] * rbs; // 加权后的蓝色值
                if (i > 0) {
                    riSum += stack[stackstart * 3]; // 总红色
                    giSum += stack[stackstart * 3 + 1]; // 总绿色
                    biSum += stack[stackstart * 3 + 2]; // 总蓝色
                } else {
                    roSum += stack[stackstart * 3];
                    goSum += stack[stackstart * 3 + 1];
                    boSum += stack[stackstart * 3 + 2];
                }
            }
            stackpointer = radius;

            for (x = 0; x < width; x++) {
                red[yi] = dv[rsum];
                green[yi] = dv[gsum];
                blue[yi] = dv[bsum];

                // Sliding one step: subtracting the left-half sum lowers each of those weights by
                // one, so the leftmost pixel reaches weight zero and leaves the window.
                rsum -= roSum;
                gsum -= goSum;
                bsum -= boSum;

                // stackstart % div is the slot of the leftmost pixel; adding div keeps the value
                // non-negative before the modulo.
                stackstart = stackpointer - radius + div;
                roSum -= stack[(stackstart % div) * 3];
                goSum -= stack[(stackstart % div) * 3 + 1];
                boSum -= stack[(stackstart % div) * 3 + 2];

                // The index of the entering pixel depends only on x, so it is computed on the
                // first row and reused for every row. It is clamped at the right edge, so the edge
                // pixel repeats.
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                p = pix[yw + vmin[x]];

                // The freed slot takes the entering pixel, which joins the right half and gets
                // weight 1 when riSum is added to rsum.
                stack[(stackstart % div) * 3] = (p & 0xff0000) >> 16;
                stack[(stackstart % div) * 3 + 1] = (p & 0x00ff00) >> 8;
                stack[(stackstart % div) * 3 + 2] = p & 0x0000ff;

                riSum += stack[(stackstart % div) * 3];
                giSum += stack[(stackstart % div) * 3 + 1];
                biSum += stack[(stackstart % div) * 3 + 2];

                rsum += riSum;
                gsum += giSum;
                bsum += biSum;

                // Advancing the centre moves the new centre pixel from the right-half sum into the
                // left-half sum, which keeps the split correct for the next step.
                stackpointer = (stackpointer + 1) % div;
                rbs = stack[stackpointer * 3 + 0];
                roSum += rbs;
                goSum += stack[stackpointer * 3 + 1];
                boSum += stack[stackpointer * 3 + 2];

                riSum -= rbs;
                giSum -= stack[stackpointer * 3 + 1];
                biSum -= stack[stackpointer * 3 + 2];

                yi=yi+1;
            }
            yw += width;
        }
        // 结束 水平虚化处理

        // 开始 垂直虚化处理
        for (x = 0; x < width; x++) {
            // yp starts radius rows above the top, and Math.max clamps those rows to row 0. Once i
            // reaches hm, yp stops advancing, which clamps rows past the bottom.
            yp = -radius * width;

            rsum = gsum = bsum = riSum = giSum = biSum = roSum = goSum = boSum = 0;

            for (int i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;

                stackstart = i + radius;
                stack[stackstart * 3] = red[yi];
                stack[stackstart * 3 + 1] = green[yi];
                stack[stackstart * 3 + 2] = blue[yi];

                rbs = r1 - Math.abs(i);

                rsum += red[yi] * rbs;
                gsum += green[yi] * rbs;
                bsum += blue[yi] * rbs;

                if (i > 0) {
                    riSum += stack[stackstart * 3];
                    giSum += stack[stackstart * 3 + 1];
                    biSum += stack[stackstart * 3 + 2];
                } else {
                    roSum += stack[stackstart * 3];
                    goSum += stack[stackstart * 3 + 1];
                    boSum += stack[stackstart * 3 + 2];
                }

                if (i < hm) {
                    yp += width;
                }
            }

            yi = x;
            stackpointer = radius;
            for (y = 0; y < height; y++) {

                // Keeps the original alpha byte and packs in the averaged red, green and blue
                // taken from the horizontal-pass arrays.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                rsum -= roSum;
                gsum -= goSum;
                bsum -= boSum;

                stackstart = stackpointer - radius + div;
                roSum -= stack[(stackstart % div) * 3];
                goSum -= stack[(stackstart % div) * 3 + 1];
                boSum -= stack[(stackstart % div) * 3 + 2];

                if (x == 0) {
                    // Stored already multiplied by width, as the offset of the row entering from
                    // below; it is computed on the first column and reused for the rest.
                    vmin[y] = Math.min(y + r1, hm) * width;
                }
                p = x + vmin[y];

                stack[(stackstart % div) * 3] = red[p];
                stack[(stackstart % div) * 3 + 1] = green[p];
                stack[(stackstart % div) * 3 + 2] = blue[p];

                riSum += stack[(stackstart % div) * 3];
                giSum += stack[(stackstart % div) * 3 + 1];
                biSum += stack[(stackstart % div) * 3 + 2];

                rsum += riSum;
                gsum += giSum;
                bsum += biSum;

                stackpointer = (stackpointer + 1) % div;
                rbs = stack[stackpointer * 3];
                roSum += rbs;
                goSum += stack[stackpointer * 3 + 1];
                boSum += stack[stackpointer * 3 + 2];

                riSum -= rbs;
                giSum -= stack[stackpointer * 3 + 1];
                biSum -= stack[stackpointer * 3 + 2];

                yi += width;
            }
        }
        // 结束 垂直虚化处理

        bitmap.setPixels(pix, 0, width, 0, 0, width, height);

        return (bitmap);
    }
}
