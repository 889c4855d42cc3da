package com.ralnoro.visuals.adapters;

import com.ralnoro.codepolicy.SASScope;

/**
 * Shares a length among columns (or rows) by fixed proportions, within optional minimum and
 * maximum sizes.
 */
@SASScope("ALL")
public class ProportionalSpacePartitioner {
    private double[] proportions;
    private int[] minimumSizes;
    private int[] maximumSizes;
    private boolean normalize;

    /**
     * @param proportions the share of each part
     * @param minimumSizes the least size of each part, or null
     * @param maximumSizes the greatest size of each part, or null
     * @param normalize whether the proportions are scaled to add up to 1
     */
    public ProportionalSpacePartitioner(double[] proportions, int[] minimumSizes, int[] maximumSizes,
            boolean normalize) {
        this.proportions = proportions;
        this.minimumSizes = minimumSizes;
        this.maximumSizes = maximumSizes;
        this.normalize = normalize;
    }

    /**
     * @return the size of each of the parts sharing the space
     */
    public int[] partition(int space, int parts) {
        double total = 0;
        for (int i = 0; i < parts && i < proportions.length; i++)
            total += proportions[i];
        int[] sizes = new int[parts];
        for (int i = 0; i < parts && i < proportions.length; i++) {
            sizes[i] = (int)(space * (normalize && total > 0 ? proportions[i] / total : proportions[i]));
            if (minimumSizes != null && i < minimumSizes.length)
                sizes[i] = Math.max(sizes[i], minimumSizes[i]);
            if (maximumSizes != null && i < maximumSizes.length)
                sizes[i] = Math.min(sizes[i], maximumSizes[i]);
        }
        return sizes;
    }
}
