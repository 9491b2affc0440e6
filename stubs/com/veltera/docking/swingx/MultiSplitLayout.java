/* Stand-in for the velteRa docking library's MultiSplitLayout, which is not served: lays out the named children of a container in the leaves of a tree of rows and columns, given as text such as "(ROW (LEAF name=left weight=0.3) (COLUMN (LEAF name=top) (LEAF name=bottom)))". */
package com.veltera.docking.swingx;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiSplitLayout implements LayoutManager2 {

	/** Gap in pixels between two neighbours of a row or column, where the divider is dragged. */
	static final int DIVIDER_SIZE = 4;

	/**
	 * A node of the layout tree. The weight is the share of its parent's space the node takes,
	 * from 0 to 1; nodes with weight 0 share what the weighted ones leave.
	 */
	public abstract static class Node {
		double weight;
		/** Where the last layout put the node, in the container's coordinates. */
		final Rectangle bounds = new Rectangle();
	}

	/** A named area; the child added to the container under that name fills it. */
	public static class Leaf extends Node {
		private final String name;

		Leaf(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/** A row (children side by side) or a column (children stacked). */
	public static class Split extends Node {
		final boolean row;
		final List<Node> children = new ArrayList<>();

		Split(boolean row) {
			this.row = row;
		}

		/** The child nodes in order, as a read-only list. */
		public List<Node> getChildren() {
			return Collections.unmodifiableList(children);
		}
	}

	/** Null until a model is set; then every child shares the whole area. */
	private Node model;
	private final Map<String, Component> children = new HashMap<>();

	public Node getModel() {
		return model;
	}

	public void setModel(Node model) {
		this.model = model;
	}

	// ---------------------------------------------------------------- model text

	/**
	 * Reads a model from its text. Several top-level nodes are put side by side in one row.
	 *
	 * @throws IllegalArgumentException when the text is not a valid model
	 */
	public static Node parseModel(String text) {
		List<String> tokens = tokenize(text);
		int[] pos = { 0 };
		List<Node> roots = new ArrayList<>();
		while (pos[0] < tokens.size()) {
			roots.add(parseNode(tokens, pos));
		}
		if (roots.isEmpty()) {
			throw new IllegalArgumentException("empty layout model");
		}
		if (roots.size() == 1) {
			return roots.get(0);
		}
		Split row = new Split(true);
		row.children.addAll(roots);
		return row;
	}

	/** Splits the text into "(", ")" and the words between blanks and parentheses. */
	private static List<String> tokenize(String text) {
		List<String> tokens = new ArrayList<>();
		StringBuilder word = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '(' || c == ')' || Character.isWhitespace(c)) {
				if (word.length() > 0) {
					tokens.add(word.toString());
					word.setLength(0);
				}
				if (!Character.isWhitespace(c)) {
					tokens.add(String.valueOf(c));
				}
			} else {
				word.append(c);
			}
		}
		if (word.length() > 0) {
			tokens.add(word.toString());
		}
		return tokens;
	}

	private static Node parseNode(List<String> tokens, int[] pos) {
		expect(tokens, pos, "(");
		String kind = next(tokens, pos).toUpperCase();
		Node node;
		if (kind.equals("LEAF")) {
			node = null;
		} else if (kind.equals("ROW") || kind.equals("COLUMN")) {
			node = new Split(kind.equals("ROW"));
		} else {
			throw new IllegalArgumentException("unknown node type: " + kind);
		}
		String name = null;
		double weight = 0;
		List<Node> childNodes = new ArrayList<>();
		for (;;) {
			String token = peek(tokens, pos);
			if (token.equals(")")) {
				pos[0]++;
				break;
			} else if (token.equals("(")) {
				childNodes.add(parseNode(tokens, pos));
			} else {
				pos[0]++;
				int eq = token.indexOf('=');
				String key = eq > 0 ? token.substring(0, eq).toLowerCase() : token.toLowerCase();
				String value = eq > 0 ? token.substring(eq + 1) : "";
				if (key.equals("name")) {
					name = value;
				} else if (key.equals("weight")) {
					try {
						weight = Double.parseDouble(value);
					} catch (NumberFormatException e) {
						throw new IllegalArgumentException("invalid weight: " + value);
					}
					if (weight < 0 || weight > 1) {
						throw new IllegalArgumentException("weight out of 0..1: " + value);
					}
				} else {
					throw new IllegalArgumentException("unknown attribute: " + token);
				}
			}
		}
		if (node == null) {
			if (!childNodes.isEmpty()) {
				throw new IllegalArgumentException("a LEAF cannot have children");
			}
			node = new Leaf(name != null ? name : "");
		} else {
			((Split) node).children.addAll(childNodes);
		}
		node.weight = weight;
		return node;
	}

	private static String next(List<String> tokens, int[] pos) {
		String token = peek(tokens, pos);
		pos[0]++;
		return token;
	}

	private static String peek(List<String> tokens, int[] pos) {
		if (pos[0] >= tokens.size()) {
			throw new IllegalArgumentException("unexpected end of layout model");
		}
		return tokens.get(pos[0]);
	}

	private static void expect(List<String> tokens, int[] pos, String expected) {
		String token = next(tokens, pos);
		if (!token.equals(expected)) {
			throw new IllegalArgumentException("expected " + expected + " but found " + token);
		}
	}

	/** Writes a model as the text parseModel reads; a null model gives "". */
	public static String getModel(Node node) {
		StringBuilder sb = new StringBuilder();
		if (node != null) {
			write(node, sb);
		}
		return sb.toString();
	}

	private static void write(Node node, StringBuilder sb) {
		sb.append('(');
		if (node instanceof Leaf) {
			sb.append("LEAF name=").append(((Leaf) node).getName());
		} else {
			sb.append(((Split) node).row ? "ROW" : "COLUMN");
		}
		if (node.weight > 0) {
			sb.append(" weight=").append((float) node.weight);
		}
		if (node instanceof Split) {
			for (Node child : ((Split) node).children) {
				sb.append(' ');
				write(child, sb);
			}
		}
		sb.append(')');
	}

	// ---------------------------------------------------------------- LayoutManager2

	public void addLayoutComponent(String name, Component comp) {
		children.put(name != null ? name : "", comp);
	}

	/** The constraint is the name of the leaf the component fills. */
	public void addLayoutComponent(Component comp, Object constraints) {
		addLayoutComponent(constraints instanceof String ? (String) constraints : null, comp);
	}

	public void removeLayoutComponent(Component comp) {
		children.values().removeIf(c -> c == comp);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
	}

	private Dimension layoutSize(Container parent, boolean preferred) {
		Dimension size;
		if (hasLeaf(model)) {
			size = nodeSize(model, preferred);
		} else {
			size = new Dimension();
			for (Component c : parent.getComponents()) {
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				size.width = Math.max(size.width, d.width);
				size.height = Math.max(size.height, d.height);
			}
		}
		Insets in = parent.getInsets();
		size.width += in.left + in.right;
		size.height += in.top + in.bottom;
		return size;
	}

	/** Rows add their children's widths, columns their heights, plus the dividers between. */
	private Dimension nodeSize(Node node, boolean preferred) {
		if (node instanceof Leaf) {
			Component c = children.get(((Leaf) node).getName());
			return c == null ? new Dimension() : preferred ? c.getPreferredSize() : c.getMinimumSize();
		}
		Split split = (Split) node;
		Dimension size = new Dimension();
		for (Node child : split.children) {
			Dimension d = nodeSize(child, preferred);
			if (split.row) {
				size.width += d.width;
				size.height = Math.max(size.height, d.height);
			} else {
				size.height += d.height;
				size.width = Math.max(size.width, d.width);
			}
		}
		int gaps = Math.max(0, split.children.size() - 1) * DIVIDER_SIZE;
		if (split.row) {
			size.width += gaps;
		} else {
			size.height += gaps;
		}
		return size;
	}

	private static boolean hasLeaf(Node node) {
		if (node instanceof Leaf) {
			return true;
		}
		if (node instanceof Split) {
			for (Node child : ((Split) node).children) {
				if (hasLeaf(child)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Gives each leaf's component the leaf's area. Without a model, or with a model without
	 * leaves, every child fills the whole area; children named by no leaf are given no area.
	 */
	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		Rectangle area = new Rectangle(in.left, in.top, Math.max(0, parent.getWidth() - in.left - in.right),
				Math.max(0, parent.getHeight() - in.top - in.bottom));
		if (!hasLeaf(model)) {
			for (Component c : parent.getComponents()) {
				c.setBounds(area);
			}
			return;
		}
		for (Component c : parent.getComponents()) {
			c.setBounds(0, 0, 0, 0);
		}
		layoutNode(model, area);
	}

	private void layoutNode(Node node, Rectangle area) {
		node.bounds.setBounds(area);
		if (node instanceof Leaf) {
			Component c = children.get(((Leaf) node).getName());
			if (c != null) {
				c.setBounds(area);
			}
			return;
		}
		Split split = (Split) node;
		int n = split.children.size();
		if (n == 0) {
			return;
		}
		int[] sizes = childSizes(split, (split.row ? area.width : area.height) - (n - 1) * DIVIDER_SIZE);
		int offset = split.row ? area.x : area.y;
		for (int i = 0; i < n; i++) {
			Rectangle r = split.row ? new Rectangle(offset, area.y, sizes[i], area.height)
					: new Rectangle(area.x, offset, area.width, sizes[i]);
			layoutNode(split.children.get(i), r);
			offset += sizes[i] + DIVIDER_SIZE;
		}
	}

	/**
	 * Weighted children get their weight times the available space, scaled down when the weights
	 * add up to more than 1; the rest is shared equally by the children without weight, or goes to
	 * the last child when every child has one. For example 300 pixels over weights 0.5, 0 and 0
	 * give 150, 75 and 75.
	 */
	private static int[] childSizes(Split split, int available) {
		available = Math.max(0, available);
		int n = split.children.size();
		int[] sizes = new int[n];
		double total = 0;
		int unweighted = 0;
		for (Node child : split.children) {
			total += child.weight;
			if (child.weight <= 0) {
				unweighted++;
			}
		}
		double scale = total > 1 ? 1 / total : 1;
		int used = 0;
		for (int i = 0; i < n; i++) {
			double w = split.children.get(i).weight;
			if (w > 0) {
				sizes[i] = (int) (w * scale * available);
				used += sizes[i];
			}
		}
		int rest = available - used;
		if (unweighted > 0) {
			int share = rest / unweighted;
			int last = -1;
			for (int i = 0; i < n; i++) {
				if (split.children.get(i).weight <= 0) {
					sizes[i] = share;
					last = i;
				}
			}
			sizes[last] += rest - share * unweighted;
		} else {
			sizes[n - 1] += rest;
		}
		return sizes;
	}

	// ---------------------------------------------------------------- dividers

	/**
	 * The split and the index of the child before the divider at the point, or null when the
	 * point is on no divider.
	 */
	Object[] dividerAt(Point p) {
		return dividerAt(model, p);
	}

	private static Object[] dividerAt(Node node, Point p) {
		if (!(node instanceof Split) || !node.bounds.contains(p)) {
			return null;
		}
		Split split = (Split) node;
		for (int i = 0; i < split.children.size(); i++) {
			Rectangle b = split.children.get(i).bounds;
			if (i < split.children.size() - 1) {
				Rectangle gap = split.row ? new Rectangle(b.x + b.width, b.y, DIVIDER_SIZE, b.height)
						: new Rectangle(b.x, b.y + b.height, b.width, DIVIDER_SIZE);
				if (gap.contains(p)) {
					return new Object[] { split, i };
				}
			}
			Object[] inner = dividerAt(split.children.get(i), p);
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	/**
	 * Moves the divider after child index of the split by delta pixels, between the two
	 * neighbours only, and stores the resulting sizes of all the split's children as weights.
	 */
	void moveDivider(Split split, int index, int delta) {
		int n = split.children.size();
		int[] sizes = new int[n];
		int available = 0;
		for (int i = 0; i < n; i++) {
			Rectangle b = split.children.get(i).bounds;
			sizes[i] = split.row ? b.width : b.height;
			available += sizes[i];
		}
		if (available <= 0) {
			return;
		}
		int pair = sizes[index] + sizes[index + 1];
		sizes[index] = Math.max(0, Math.min(pair, sizes[index] + delta));
		sizes[index + 1] = pair - sizes[index];
		for (int i = 0; i < n; i++) {
			split.children.get(i).weight = (double) sizes[i] / available;
		}
	}
}
