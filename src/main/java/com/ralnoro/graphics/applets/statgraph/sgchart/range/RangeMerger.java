package com.ralnoro.graphics.applets.statgraph.sgchart.range;

import java.util.Vector;

/**
 * A RangeMerger object manages the merging of multiple DataRanges into a single
 * DataRange representing their union. They follow the RangeChangeEvents of
 * those who fire when information is added or removed from them.
 */
public class RangeMerger implements RangeChangeListener, DataRangeInterface, RangeChangeInterface {
	private byte dimension = 0;
	/**
	 * While false, events still update inputList, but merging waits until setEnabled(true).
	 */
	private boolean enabled = true; // Set to false to ignore input changes
	private Vector <DataRange> inputList = new Vector <DataRange> ();
	/**
	 * The base range is a clone of the first non-stub input, so later unions do not alter that
	 * input.
	 */
	private DataRange merged; // Always the union of the rangelist
	private RangeChangeListenerList rcList = new RangeChangeListenerList();

	public RangeMerger() {
	}

	public void removeAllInputRanges() {
		inputList.clear();
	}

	/**
	 * Updates the input list from the event and re-merges if enabled.
	 */
	public void rangeChanged(RangeChangedEvent e)    {
		DataRange range = e.getRange();
			// Events for other dimensions are ignored entirely.
			if (e.getDimension() != dimension)
				return;

			if (e.getType() == RangeChangedEvent.ADDED)
				inputList.addElement(range);
			else if (e.getType() == RangeChangedEvent.REMOVED)
				inputList.removeElement(range);
			else if (e.getType() == RangeChangedEvent.REPLACED) {
				// The index is taken before removal, so the new range takes the old one's
				// position, which keeps the merge order. removeElement drops only the first equal
				// entry.
				Integer i = new Integer(inputList.indexOf(range));
				inputList.removeElement(range);
				if (i.intValue() >= 0)
					inputList.insertElementAt(e.getNewRange(), i.intValue());
				else
					inputList.addElement(e.getNewRange());
			}
		if (!enabled)
			return;

		merge();
	}

	/**
	 * Adds an input range insert position zero.
	 */
	public void addInputRangeToFirst(DataRange range) {
		if (range==null)
			return;

		this.inputList.insertElementAt(range, 0);

		merge();
	}

	public void addInputRange(DataRange range) {
		if (range == null)
			return;

		// An inverted continuous range (min > max) is not added and triggers no merge.
		if (range instanceof ContinuousRange) {
			ContinuousRange cr = (ContinuousRange) (range);
			if (cr.getMin() > cr.getMax())
				return;
		}
		inputList.addElement(range);
		merge();
	}

	public void removeInputRange( DataRange range) {
		if (range == null || !inputList.contains(range))
			return;

		// Removes every equal occurrence, unlike a REMOVED event, which drops only the first.
		while (inputList.contains(range))
			inputList.removeElement(range);

		merge();
	}

	public void replaceInputRange(DataRange oldRange, DataRange newRange) {
		boolean removed = false;
		// remove
		if (oldRange != null) {
			// The old range is matched by identity (==), not equals, and only its first occurrence
			// is removed.
			if (inputList != null) {
				for (int i = 0; i < inputList.size(); i++) {
					if (inputList.elementAt(i) == oldRange) {
						inputList.removeElementAt(i);
						removed = true;
						break;
					}
				}
			}
		}

		// add
		int size = inputList.size();
		addInputRange(newRange);
		if (removed && inputList.size() == size)
			merge();
	}

	/**
	 * Pushes the bounds of a continuous or binned range onto every non-discrete input. A discrete
	 * range only copies its values onto discrete inputs.
	 */
	public void updateInputRange(DataRange range) {
		if (range == null)
			return;
		for (int i = 0; i < inputList.size(); i++) {
			DataRange dr = inputList.get(i);
			if (range instanceof ContinuousRange) {
				ContinuousRange cr = (ContinuousRange) range;
				if (dr instanceof DiscreteRange)
					continue;
				else {
					// For a binned input, the bounds go onto its continuous dual, with dual
					// updating switched on first.
					if (dr instanceof BinnedRange) {
						((BinnedRange)dr).updateDual(true);
						dr = (ContinuousRange)(((BinnedRange)dr).getDual());						
					}
					((ContinuousRange)dr).setMin(cr.getMin());
					((ContinuousRange)dr).setMax(cr.getMax());
				}
			} else if (range instanceof BinnedRange) {
				ContinuousRange cr = (ContinuousRange)((BinnedRange) range).getDual();
				if (dr instanceof DiscreteRange)
					continue;
				else {
					if (dr instanceof BinnedRange) {
						((BinnedRange)dr).updateDual(true);
						dr = (ContinuousRange)(((BinnedRange)dr).getDual());
					}
					((ContinuousRange)dr).setMin(cr.getMin());
					((ContinuousRange)dr).setMax(cr.getMax());
				}
			} else if (range instanceof DiscreteRange && dr instanceof DiscreteRange) {
				((DiscreteRange)dr).setValues(((DiscreteRange)range).getValues());
			}
		}
		merge();
	}

	/**
	 * Merges all input ranges into the output range and notifies listeners
	 * if the output range changed.
	 * 
	 * @return boolean Returns true only if ALL input DataRanges can be merged.
	 */
	public boolean merge() {
		// Once the output is a StubRange, merging stops and the output never changes.
		if (merged instanceof StubRange)
			return true;

		DataRange oldRange = merged;

		DataRange newRange = null;
		boolean ok = true;

		if (inputList.size() > 0) {
			for (int i = 0; i < inputList.size(); i++) {
				DataRange in = inputList.elementAt(i);

				// a StubRange is taken as-is
				if(in instanceof StubRange) {
					// A StubRange is used only if nothing came before it; later inputs are unioned
					// into it.
					if (newRange==null)	
						newRange = in;
				} else {
					if (newRange == null)	{
						newRange = (DataRange)in.cloneRange();
					}
					else {
						if (newRange instanceof SimpleBinnedRange &&
								in instanceof SimpleBinnedRange) {
							SimpleBinnedRange sbr = (SimpleBinnedRange)newRange;
							SimpleBinnedRange nsbr = (SimpleBinnedRange)in;
							// Bins of different size or misaligned midpoints cannot be unioned.
							// Both sides become ContinuousRanges built with end labels on, and
							// this changes the input range's own flag.
							if (!sbr.isMergeableBinnedRange(nsbr)) {
								sbr.setEndLabels(true);
								newRange = new ContinuousRange(sbr);
								nsbr.setEndLabels(true);
								in = new ContinuousRange(nsbr);
							}
						}

						// union is evaluated before the && so that one failure does not skip the
						// remaining inputs.
						ok = newRange.union(in)	&& ok;
					}
				}
			}
		}

        // Fire RCEvent if pointers new and there are listeners
		if ((newRange != null) && newRange.equals(oldRange))
			newRange = oldRange;

		merged = newRange;

		if (rcList.count() > 0) {
			RangeChangedEvent rce = null;
			// An empty input list gives a null output and therefore a REMOVED event.
			if ((oldRange == null) && (newRange != null))
				rce = new RangeChangedEvent(this, RangeChangedEvent.ADDED,
						newRange, dimension);
			else if ((oldRange != null) && (newRange == null))
				rce = new RangeChangedEvent(this, RangeChangedEvent.REMOVED,
						oldRange, dimension);
			else if (oldRange != newRange)
				rce = new RangeChangedEvent(this, RangeChangedEvent.REPLACED,
						oldRange, dimension, newRange);

			if (rce != null)
				rcList.rangeChanged(rce);
		}
		return ok;
	}

	public DataRange getOutputRange() {
		return merged;
	}

    public void removeRangeChangeListener(RangeChangeListener l) {
        rcList.remove(l);
    }

    public void addRangeChangeListener(RangeChangeListener l) {
        rcList.add(l);
    }

	public DataRange getDataRange(byte dimension)    {
	    // Any other dimension yields null.
	    if (dimension == this.dimension)	
			return this.merged;
	    return null;
	}

	/**
	 * Getter method for the Dimension
	 * @return int value
	 */
	public int getDimension()    {
		return this.dimension;
	}

	/**
	 * Sets the dimension for the Ranger Merger
	 * @param aDimension byte object
	 */
	public void setDimension(byte aDimension)    {
		this.dimension = aDimension;
	}

    /**
     * Getter method for the enabled flag
     * @return boolean object
     */
    public boolean getEnabled() {
        return enabled;
    }

	/**
	 * Sets the enabled flag, merging if it was just enabled
	 * @param aEnabled
	 */
	public void setEnabled(boolean aEnabled) {
		boolean oldE = enabled;
		enabled = aEnabled;
		// Merges only on a false-to-true change, catching up on changes that arrived while
		// disabled.
		if (enabled && (!oldE))
			merge();
	}

}
