/*
 * Blurs a bitmap in place with a stack blur, which weights the pixels in a window of 2*radius+1 by
 * a triangle. process copies the pixels into an int array and runs a horizontal pass over each
 * row, storing red, green and blue averages in separate arrays. A vertical pass over each column
 * then reads those arrays and writes opaque pixels back. Both passes share the circular stack, the
 * division table and edgeIndex.
 */
package com.mixpanel.android.util;

import android.graphics.Bitmap;

public class StackBlurManager
{
    // Stack blur: a horizontal pass into separate channel arrays, then a vertical pass back into the pixels.
    public static void process(Bitmap bitmap, int radius)
    {
        // A radius below 1 returns before any pixels are read, leaving the bitmap unchanged.
        if (radius < 1)
            return;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int maxX = width - 1;
        int maxY = height - 1;
        int pixelCount = width * height;
        int div = radius + radius + 1;
        int[] red = new int[pixelCount];
        int[] green = new int[pixelCount];
        int[] blue = new int[pixelCount];
        // edgeIndex caches the clamped position of the pixel entering the window. It is filled
        // with columns on the first row and with row offsets on the first column, then reused,
        // since each entry depends only on x or y.
        int[] edgeIndex = new int[Math.max(width, height)];
        // divSum becomes (radius+1)^2, the sum of the triangle weights; for radius 2 the weights
        // 1,2,3,2,1 add up to 9.
        int divSum = div + 1 >> 1;
        divSum *= divSum;
        int[] divTable = new int[divSum * 256];
        // divTable turns a weighted sum into its average by lookup. Sums reach at most 255*divSum,
        // so the table covers them all; radius 1 gives divSum 4, and a sum of 800 maps to 200.
        for (int i = 0; i < divSum * 256; i++)
            divTable[i] = i / divSum;
        int index = 0;
        // stack is a circular buffer of the div RGB triples in the current window; stackPointer
        // starts at the centre slot.
        int[][] stack = new int[div][3];
        int radiusPlusOne = radius + 1;
        int rowOffset = 0;

        for (int y = 0; y < height; y++)
        {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            // Primes the window for this row, with indices left of 0 or right of maxX repeating
            // the edge pixel. The in-sums gather the right half and the out-sums the left half
            // plus the centre.
            for (int i = -radius; i <= radius; i++)
            {
                int pixel = pixels[Math.min(maxX, Math.max(i, 0)) + index];
                int[] entry = stack[i + radius];
                entry[0] = (0xff0000 & pixel) >> 16;
                entry[1] = (0xff00 & pixel) >> 8;
                entry[2] = pixel & 0xff;
                int weight = radiusPlusOne - Math.abs(i);
                rSum += entry[0] * weight;
                gSum += entry[1] * weight;
                bSum += weight * entry[2];
                if (i > 0)
                {
                    rInSum += entry[0];
                    gInSum += entry[1];
                    bInSum += entry[2];
                } else
                {
                    rOutSum += entry[0];
                    gOutSum += entry[1];
                    bOutSum += entry[2];
                }
            }
            int stackPointer = radius;
            // Each step writes the average and lowers every left-half weight by one. It then
            // replaces the oldest slot with the pixel radius+1 to the right, adds that pixel to
            // the right half, and moves the new centre from the in-sums to the out-sums.
            for (int x = 0; x < width; x++)
            {
                red[index] = divTable[rSum];
                green[index] = divTable[gSum];
                blue[index] = divTable[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                // Adding div before the modulo keeps the index of the oldest slot non-negative.
                int[] entry = stack[(stackPointer - radius + div) % div];
                rOutSum -= entry[0];
                gOutSum -= entry[1];
                bOutSum -= entry[2];
                if (y == 0)
                    edgeIndex[x] = Math.min(x + radius + 1, maxX);
                int pixel = pixels[edgeIndex[x] + rowOffset];
                entry[0] = (0xff0000 & pixel) >> 16;
                entry[1] = (0xff00 & pixel) >> 8;
                entry[2] = pixel & 0xff;
                rInSum += entry[0];
                gInSum += entry[1];
                bInSum += entry[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                stackPointer = (stackPointer + 1) % div;
                entry = stack[stackPointer % div];
                rOutSum += entry[0];
                gOutSum += entry[1];
                bOutSum += entry[2];
                rInSum -= entry[0];
                gInSum -= entry[1];
                bInSum -= entry[2];
                index++;
            }
            rowOffset += width;
        }

        for (int x = 0; x < width; x++)
        {
            int bInSum = 0;
            int yOffset = -radius * width;
            int rInSum = 0;
            int bOutSum = 0;
            int gOutSum = 0;
            int rOutSum = 0;
            int bSum = 0;
            int gSum = 0;
            int rSum = 0;
            int gInSum = 0;
            for (int i = -radius; i <= radius; i++)
            {
                // Rows above the top are clamped to row 0 by max(0, yOffset).
                int source = Math.max(0, yOffset) + x;
                int[] entry = stack[i + radius];
                entry[0] = red[source];
                entry[1] = green[source];
                entry[2] = blue[source];
                int weight = radiusPlusOne - Math.abs(i);
                rSum = red[source] * weight + rSum;
                gSum = green[source] * weight + gSum;
                bSum = blue[source] * weight + bSum;
                if (i > 0)
                {
                    rInSum += entry[0];
                    gInSum += entry[1];
                    bInSum += entry[2];
                } else
                {
                    rOutSum += entry[0];
                    gOutSum += entry[1];
                    bOutSum += entry[2];
                }
                if (i < maxY)
                    yOffset += width;
            }
            int target = x;
            int stackPointer = radius;
            for (int y = 0; y < height; y++)
            {
                // Alpha is forced to 0xff, since the channel masks above dropped the source alpha.
                pixels[target] = 0xff000000 | divTable[rSum] << 16 | divTable[gSum] << 8 | divTable[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                rOutSum -= entry[0];
                gOutSum -= entry[1];
                bOutSum -= entry[2];
                if (x == 0)
                    edgeIndex[y] = Math.min(y + radiusPlusOne, maxY) * width;
                int source = edgeIndex[y] + x;
                entry[0] = red[source];
                entry[1] = green[source];
                entry[2] = blue[source];
                rInSum += entry[0];
                gInSum += entry[1];
                bInSum += entry[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                stackPointer = (stackPointer + 1) % div;
                entry = stack[stackPointer];
                rOutSum += entry[0];
                gOutSum += entry[1];
                bOutSum += entry[2];
                rInSum -= entry[0];
                gInSum -= entry[1];
                bInSum -= entry[2];
                target += width;
            }
        }
        // setPixels needs a mutable bitmap; an immutable one makes it throw.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
