/*
 * Lays out TrellisPlot containers with ExtrudedTrellisLayout and checks the bounds of cells and
 * axes and the margins the layout pushes into each axis. Axis reports fixed preferred margins and
 * records the outer and inner margins it is given, and Extruded derives its front and back faces
 * from its own bounds. The tests cover axes placed on extruded faces, row sizes built from
 * row-axis margins, four axes around a plain cell, and finally JVerticalLabel sizing,
 * MarginListenerList dispatch and OLAPHeader label order.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class TrellisGridTest {

	/**
	 * The preferred outer margin is fixed at construction, while preferredInner may be replaced by
	 * a test; outer and inner stay null until the layout sets them.
	 */
	static class Axis extends JComponent implements GridAxisInterface2 {
		final Insets preferred;
		Insets preferredInner = new Insets(0, 0, 0, 0);
		Insets outer, inner;
		boolean mirror;
		Axis(int top, int left, int bottom, int right) { preferred = new Insets(top, left, bottom, right); }
		public Insets getPreferredOuterMargin() { return preferred; }
		public Insets getPreferredInnerMargin() { return preferredInner; }
		public void setOuterMargin(Insets m) { outer = m; }
		public void setInnerMargin(Insets m) { inner = m; }
		public void setMirror(boolean value) { mirror = value; }
		public boolean isMirror() { return mirror; }
	}

	/** An extruded plot: the front face is the lower left part of its bounds, the back face the upper right. */
	static class Extruded extends JComponent implements ExtrudedCellItemInterface {
		/**
		 * The front face drops the top 10 and right 10 pixels and the back face the left 10 and
		 * bottom 10; for bounds (20,12,100,100) that gives front (20,22,90,90) and back
		 * (30,12,90,90).
		 */
		Rectangle front() { Rectangle b = getBounds(); return new Rectangle(b.x, b.y + 10, b.width - 10, b.height - 10); }
		Rectangle back() { Rectangle b = getBounds(); return new Rectangle(b.x + 10, b.y, b.width - 10, b.height - 10); }
		/**
		 * Shrinks a rectangle by d on every side; insets of 2 and 4 give the first and second
		 * inner regions.
		 */
		static Rectangle inner(Rectangle r, int d) { return new Rectangle(r.x + d, r.y + d, r.width - 2 * d, r.height - 2 * d); }
		public Rectangle getFrontFaceOuterRegion() { return front(); }
		public Rectangle getFrontFaceInnerRegion() { return inner(front(), 2); }
		public Rectangle getFrontFaceInnerRegion2() { return inner(front(), 4); }
		public Rectangle getBackFaceOuterRegion() { return back(); }
		public Rectangle getBackFaceInnerRegion() { return inner(back(), 2); }
		public Rectangle getBackFaceInnerRegion2() { return inner(back(), 4); }
	}

	@Test
	void gridAxesFollowTheFacesOfExtrudedCells() {
		ExtrudedTrellisLayout layout = new ExtrudedTrellisLayout(2, 2, 5, 5);
		TrellisPlot plot = new TrellisPlot(layout);
		Extruded a = new Extruded(), b = new Extruded();
		layout.setCell(0, 0, a);
		layout.setCell(0, 1, b);
		// Insets are ordered top, left, bottom, right, so the left axis asks for 20 pixels of
		// width, the right 15, the top 12 and the bottom 18.
		Axis left = new Axis(3, 20, 3, 0), right = new Axis(0, 0, 0, 15), top = new Axis(12, 2, 0, 2), bottom = new Axis(0, 0, 18, 0);
		right.setMirror(true);
		layout.setGridAxisCount(1);
		layout.setRowAxis(0, true, left);
		layout.setRowAxis(0, false, right);
		layout.setColumnAxis(0, false, top);
		layout.setColumnAxis(1, true, bottom);
		for (Component c : new Component[] {a, b, left, right, top, bottom}) plot.add(c);
		plot.setSize(240, 130);
		plot.doLayout();

		// The width works out as 20 + 100 + 5 + 100 + 15 = 240 and the height as 12 + 100 + 18 =
		// 130, so the cells sit 5 pixels apart horizontally.
		assertEquals(new Rectangle(20, 12, 100, 100), a.getBounds());
		assertEquals(new Rectangle(125, 12, 100, 100), b.getBounds());
		Rectangle front = a.front();
		// The left axis hugs a's front face (20,22,90,90), giving (0,19,20,96), which is stretched
		// by its outer margins of 3 above and below.
		assertEquals(new Rectangle(front.x - 20, front.y - 3, 20, front.height + 6), left.getBounds());
		assertEquals(new Insets(3, 0, 3, 0), left.outer);
		assertEquals(new Insets(2, 0, 2, 0), left.inner);
		Rectangle back = b.back();
		// With b's back face at (135,12,90,90) the right axis lands at (225,12,15,90).
		assertEquals(new Rectangle(back.x + back.width, back.y, 15, back.height), right.getBounds());
		assertEquals(new Insets(2, 0, 2, 0), right.inner, "a mirrored right axis takes back face region 1");
		Rectangle topBack = a.back();
		// The top axis sits over a's back face (30,12,90,90) at (28,0,94,12), widened by its own
		// preferred left and right margins of 2, and its inner margins of 4 match the face's
		// second inner region.
		assertEquals(new Rectangle(topBack.x - 2, topBack.y - 12, topBack.width + 4, 12), top.getBounds());
		assertEquals(new Insets(0, 4, 0, 4), top.inner);
		Rectangle bottomFront = b.front();
		// Below b's front face (125,22,90,90), the bottom axis lands at (125,112,90,18).
		assertEquals(new Rectangle(bottomFront.x, bottomFront.y + bottomFront.height, bottomFront.width, 18), bottom.getBounds());
	}

	@Test
	void rowMarginsComeFromTheRowAxesAndSizeTheCells() {
		ExtrudedTrellisLayout layout = new ExtrudedTrellisLayout(2, 1, 0, 4);
		TrellisPlot plot = new TrellisPlot(layout);
		JLabel first = new JLabel("first"), second = new JLabel("second");
		first.setPreferredSize(new Dimension(180, 80));
		second.setPreferredSize(new Dimension(150, 60));
		layout.setCell(0, 0, first);
		layout.setCell(1, 0, second);
		Axis upper = new Axis(10, 20, 10, 0), lower = new Axis(10, 20, 10, 0);
		upper.preferredInner = new Insets(5, 0, 7, 0);
		lower.preferredInner = new Insets(6, 0, 2, 0);
		lower.setMirror(true);
		layout.setGridAxisCount(1);
		layout.setRowAxis(0, true, upper);
		layout.setRowAxis(1, true, lower);
		for (Component c : new Component[] {first, second, upper, lower}) plot.add(c);
		plot.setSize(plot.getPreferredSize());
		plot.doLayout();

		// The width is the 20-pixel axis plus the widest label of 180; each row is 100 high, the
		// taller label's 80 plus outer margins of 10 and 10, and with both rows that tall and 4
		// pixels between them the height is 204.
		assertEquals(new Dimension(200, 204), plot.getSize(), "cells hold the plots and the rows' outer margins");
		assertEquals(new Rectangle(0, 0, 20, 100), upper.getBounds());
		assertEquals(new Rectangle(0, 104, 20, 100), lower.getBounds());
		assertEquals(new Insets(10, 0, 10, 0), upper.outer);
		assertEquals(new Insets(5, 0, 7, 0), upper.inner);
		assertEquals(new Insets(6, 0, 2, 0), lower.inner, "a mirrored left axis reads the row's second inner margin");
	}

	@Test
	void fourAxesAroundEachPlainCell() {
		TrellisLayout layout = new ExtrudedTrellisLayout(1, 1, 0, 0);
		TrellisPlot plot = new TrellisPlot(layout);
		JLabel item = new JLabel("plot");
		// setCell returns the cell, whose axis slots 1 to 4 take the above, left, below and right
		// axes in that order, as the asserted bounds show.
		TrellisGridCell cell = layout.setCell(0, 0, item);
		Axis above = new Axis(10, 0, 0, 0), leftAxis = new Axis(0, 20, 0, 0), below = new Axis(0, 0, 30, 0), rightAxis = new Axis(0, 0, 0, 40);
		Axis[] axes = {above, leftAxis, below, rightAxis};
		for (int slot = 1; slot <= 4; slot++) {
			cell.setAxis(slot, axes[slot - 1]);
			plot.add(axes[slot - 1]);
		}
		plot.add(item);
		plot.setSize(260, 240);
		plot.doLayout();

		// The plot keeps 260 - 20 - 40 = 200 of the width and 240 - 10 - 30 = 200 of the height.
		assertEquals(new Rectangle(20, 10, 200, 200), item.getBounds());
		assertEquals(new Rectangle(20, 0, 200, 10), above.getBounds());
		assertEquals(new Rectangle(0, 10, 20, 200), leftAxis.getBounds());
		assertEquals(new Rectangle(20, 210, 200, 30), below.getBounds());
		assertEquals(new Rectangle(220, 10, 40, 200), rightAxis.getBounds());
	}

	@Test
	void labelsBordersMarginListenersAndHeaders() {
		JVerticalLabel label = new JVerticalLabel("Height", true);
		Dimension size = label.getPreferredSize();
		// The vertical label swaps its axes: the width is one line of font height, and the height
		// is the text width with a trailing space.
		assertEquals(label.getFontMetrics(label.getFont()).getHeight(), size.width);
		assertEquals(label.getFontMetrics(label.getFont()).stringWidth("Height "), size.height);

		MarginListenerList list = new MarginListenerList();
		List<MarginChangeEvent> seen = new ArrayList<MarginChangeEvent>();
		MarginListener once = seen::add;
		// The third listener removes `once` while an event is being sent; after both events only
		// it remains, so the count is 1.
		list.add(once);
		list.add(once);
		list.add(e -> list.remove(once));
		MarginChangeEvent event = new MarginChangeEvent(this);
		list.marginChanged(event);
		list.marginChanged(event);
		assertEquals(1, seen.size(), "a listener added twice is told once, and removing it during dispatch applies next time");
		assertEquals(1, list.count());

		JLabel outer = new JLabel("Year"), inner = new JLabel("Quarter");
		OLAPHeader header = new OLAPHeader();
		// The tree lists the outer label first, and getLabel(0) returns the innermost one; the
		// minor header has no tree, so it has no levels.
		header.getMajor().setTree(new DataTreeGroupNode(new Object[] {outer, inner}));
		assertEquals(2, header.getMajor().getLevels());
		assertSame(inner, header.getMajor().getLabel(0));
		assertSame(outer, header.getMajor().getLabel(1));
		assertEquals(0, header.getMinor().getLevels());
	}
}
