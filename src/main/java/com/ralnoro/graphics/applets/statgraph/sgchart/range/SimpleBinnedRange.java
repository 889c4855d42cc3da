package com.ralnoro.graphics.applets.statgraph.sgchart.range;

/**
 * This class represents bins used in a histogram. All bins must be the same
 * size, and the bins will always include the midpoints. For bins that everyone
 * always wants, this representation will be very compact.
 */
public class SimpleBinnedRange extends BinnedRange {

	private boolean endLabels = true;
	private double binSize;
	private double firstMidpoint;
	private double lastMidpoint;
	private boolean updateDual = false;
	
	// ******** Constructors ***********
	public SimpleBinnedRange() {
		valid = false;
	}
	
	public boolean equals(Object o) {
	    if (!(o instanceof SimpleBinnedRange)) 
	        return false;
	    SimpleBinnedRange sbr = (SimpleBinnedRange)o;
	    if (!this.equalDR(sbr)) 
	        return false;
	    if (this.binSize != sbr.binSize)
	        return false;
	    if (this.firstMidpoint != sbr.firstMidpoint)
	        return false;
	    if (this.lastMidpoint != sbr.lastMidpoint)
	        return false;
	    if (this.endLabels != sbr.endLabels)
	        return false;
	    return true;
	}
	
	public SimpleBinnedRange(double size, double first, double last) {
		super();
		binSize = size;
		firstMidpoint = first;
		lastMidpoint = last;
	}

	/**
	 * Continuous and custom-binned sources become a single bin spanning min to max. For example,
	 * min 0 and max 10 give midpoint 5 and bin size 10, and union later widens it. If min equals
	 * max, the bin size is 0.
	 */
	public SimpleBinnedRange(DataRange src) {
		super();
		copyDR(src);

		if (src instanceof ContinuousRange) {
			ContinuousRange cr = (ContinuousRange) src;
			firstMidpoint = ((cr.getMin() + cr.getMax()) / 2);
			lastMidpoint = firstMidpoint;
			binSize = cr.getMax() - cr.getMin(); // will expand
		}
		else if (src instanceof DiscreteRange)
			valid = false;
		else if (src instanceof SimpleBinnedRange) {
			SimpleBinnedRange sbr = (SimpleBinnedRange)src;
			firstMidpoint = sbr.firstMidpoint;
			lastMidpoint = sbr.lastMidpoint;
			binSize = sbr.binSize;
			endLabels = sbr.endLabels;
		    updateDual = sbr.updateDual;
			}
		else if (src instanceof CustomBinnedRange) {
			CustomBinnedRange cbr = (CustomBinnedRange)src;
			firstMidpoint = ((cbr.getMin() + cbr.getMax()) / 2);
			lastMidpoint = firstMidpoint;
			binSize = cbr.getMax() - cbr.getMin(); // will expand
		}
	}

// ******** Bounds Queries ***********	
	public boolean isEndLabels() {
		return endLabels;
	}
	
	public void setEndLabels(boolean b) {
		endLabels = b;
	}
	
    public Object cloneRange() {
        return new SimpleBinnedRange(this);
    }

	public boolean union(DataRange range) {
		if (range instanceof ContinuousRange) {
		    ContinuousRange cr = (ContinuousRange) range;
		    
		    double min = cr.getMin();
		    double max = cr.getMax();
		    
		    // A positive dist means the first bin starts after min. Extending by whole bins keeps
		    // the midpoint grid: with midpoint 5, size 10 and min -12, dist is 12, add is
		    // ceil(1.2) = 2, and the midpoint becomes -15 with the bin starting at -20.
		    // A zero bin size cannot be extended in steps, so the single bin is re-spanned instead.
		    if (binSize == 0) {
		        double lo = Math.min(firstMidpoint, min);
		        double hi = Math.max(lastMidpoint, max);
		        firstMidpoint = (lo + hi) / 2;
		        lastMidpoint = firstMidpoint;
		        binSize = hi - lo;
		    }
		    double dist = (firstMidpoint -(binSize/2))-min;
			
			// Extend so the first bin starts at or before min
			if ( dist > 0 ) {
				int add = (int)Math.ceil(dist/binSize);
				firstMidpoint = firstMidpoint - add * binSize;
			}

			dist = max-(lastMidpoint+(binSize/2));
			if ( dist > 0 ) {
				int add = (int) Math.ceil(dist / binSize);
				lastMidpoint = lastMidpoint+ add * binSize;
			}
			
			// Cache the new ContinuousRange dual
			this.dual = new ContinuousRange(this);
			
            // With updateDual on, the dual takes the exact min and max of the argument instead of
            // the bin edges.
            if (this.updateDual)    {
	            ((ContinuousRange)this.dual).setMin(min);	
	            ((ContinuousRange)this.dual).setMax(max);	            
            }
		}
		else if (range instanceof SimpleBinnedRange) {
		    SimpleBinnedRange sbr = (SimpleBinnedRange) range;
		    // Returns false only here. Ranges of any other type leave this unchanged and still
		    // return true.
		    if (!isMergeableBinnedRange(sbr))
		        return false;
			// This is safe only because isMergeableBinnedRange guaranteed the same size and an
			// aligned grid, so the union is an unbroken run of bins.
			firstMidpoint = Math.min(this.firstMidpoint, sbr.firstMidpoint);
			lastMidpoint = Math.max(this.lastMidpoint, sbr.lastMidpoint);
			// Cache the new ContinuousRange dual
			this.dual = new ContinuousRange(this);
		}
		else if (range instanceof CustomBinnedRange) {
			CustomBinnedRange cbr = (CustomBinnedRange) range;
			double min = cbr.getMin();
			double max = cbr.getMax();

			double dist = (firstMidpoint - (binSize / 2)) - min;
			
			// Extend so the first bin starts at or before min
			if (dist > 0) {
				int add = (int) Math.ceil(dist / binSize);
				firstMidpoint = firstMidpoint - add * binSize;
			}

			dist = max - (lastMidpoint + (binSize / 2));
			if (dist > 0) {
				int add = (int) Math.ceil(dist / binSize);
				lastMidpoint = lastMidpoint + add * binSize;
			}

			// Cache the new ContinuousRange dual
			this.dual = new ContinuousRange(this);
		}
		return true;
	}
	
	/**
	 * Both ranges need exactly equal bin sizes and midpoints a whole number of bins apart. For
	 * example, with size 2, midpoints 1 and 5 qualify (4/2 = 2), but 1 and 4 do not (3/2 = 1.5).
	 * Comparisons are exact, so floating-point drift can reject ranges that look aligned.
	 */
	public boolean isMergeableBinnedRange(SimpleBinnedRange r) {
	    if (this.binSize != r.binSize) 
	        return false;
	    double dist = Math.abs(this.firstMidpoint - r.firstMidpoint);
	    if (dist/this.binSize != (int)(dist/this.binSize))
	        return false;
	    
	    return true;
	}
		
	public boolean contains(DataPoint point) {
		// Always false for this range type.
		return false;
	}

	public String toString() {
        String out = "{";
        int num = getNumBins();
        // With more than three bins, only the first and last are written, joined by "...".
        boolean abbrev = num > 3;
        boolean dots = false;
        double mid;
        int bin = 0;
        for (int i = 0; i < num; i++) {
            if (abbrev && (i > 0 && i < (num - 1))) {
                if (dots == false) {
                    dots = true;
                    out = out + ", ...";
                }
            } else {
                mid = this.firstMidpoint + (i*this.binSize);
            	if (i != 0) 
                    out = out + ", ";
                out = out + ((mid - this.binSize / 2) + "-" + (mid + this.binSize/2));
            }
        }
        out = out + "}";
        if (this.dual != null)
            out = out + " = " + this.dual;
        return out;
	}

	// ******** Getters and setters ***********
	
	/**
	 * Getter method for the binSize
	 * 
	 * @return double value
	 */
	public double getBinSize() {
		return binSize;
	}

	/**
	 * Sets the binSize
	 * 
	 * @param aBinSize
	 *            double value
	 */
	public void setBinSize(double aBinSize) {
		binSize = aBinSize;
	}

	/**
	 * Getter method for the first midpoint
	 * @return double value
	 */
	public double getFirstMidpoint() {
		return firstMidpoint;
	}
	/**
	 * Sets the firstMidpoint
	 * @param aFirstMidpoint double value
	 */
	public void setFirstMidpoint(double aFirstMidpoint) {
		firstMidpoint = aFirstMidpoint;
	}

	/**
	 * Getter method for the last midpoint
	 * @return double value
	 */
	public double getLastMidpoint() {
		return lastMidpoint;
	}
	
	/**
	 * Sets the lastMidpoint
	 * @param aLastMidpoint
	 */
	public void setLastMidpoint(double aLastMidpoint) {
		lastMidpoint = aLastMidpoint;
	}
	
	public double getMin() { 
		// The range edges lie half a bin beyond the outer midpoints: midpoints 5 to 25 with size
		// 10 give 0 to 30.
		return this.firstMidpoint - (this.binSize/2);
	}
	
	public double getMax() {
		return this.lastMidpoint + (this.binSize/2);
	}
	
	public int getNumBins() {
	    double factor = (lastMidpoint-firstMidpoint)/binSize;
	    // Rounding absorbs small floating-point error in the span. For example, midpoints 5 to 25
	    // with size 10 give 3 bins.
	    return (int)Math.round(factor)+1;
	}

	public void updateDual(boolean update) {
	    updateDual = update;
	}

    public boolean     isUpdateDual() {
        return updateDual;
    }
    
}
