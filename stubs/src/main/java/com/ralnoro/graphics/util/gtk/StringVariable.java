/*
 * Stand-in for the graphics toolkit (outside code): the members the project calls, doing the work
 * from the caller's input.
 */
package com.ralnoro.graphics.util.gtk;

/** A variable of String values; its value pipe reads the raw pipe at the raw index of each value and formats with its format. */
public class StringVariable extends Variable {
	private StringPipe rawPipe;

	public final StringPipe value = new StringPipe() {
		public String getValue(int index) throws MissingValueException {
			int raw = getValueIndexPriorToProcessing(index);
			if (rawPipe == null || raw < 0) {
				throw MissingValueException.getDefaultMissingValueExeption();
			}
			return rawPipe.getValue(raw);
		}
		public void init(AInitAction init) { init.setValueCount(getValueCount()); }
		public void reset(AResetAction reset) { }
		public Formatter getFormatter() { return getFormat(); }
	};

	public void setRawValuePipe(StringPipe pipe, int count) {
		rawPipe = pipe;
		setRawValueCount(count);
	}

	public boolean isRawValueMissing(int index) {
		try {
			rawPipe.getValue(index);
			return false;
		} catch (MissingValueException e) {
			return true;
		}
	}

	public void disconnect() {
		rawPipe = null;
		super.disconnect();
	}
}
