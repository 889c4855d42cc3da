// Stand-in for the OLAP storage client: cube metadata held in memory (levels, members with their
// parents, member properties), filled by the caller.
package com.ralnoro.storage.olap.embedded;

import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.PropertyInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Unique names follow the MDX form: a level "[Time].[Year]" belongs to the dimension "[Time]".
 */
public class OLAPMetadata implements MetadataInterface {
	private final List levels = new ArrayList();
	private final List members = new ArrayList();
	private final List properties = new ArrayList();

	public LevelInterface addLevel(String cube, String uniqueName, String label, int type) {
		Level level = new Level(cube, uniqueName, label, type);
		levels.add(level);
		return level;
	}

	public MemberInterface addMember(String cube, String uniqueName, String label, int type,
		LevelInterface level, MemberInterface parent) {
		Member member = new Member(cube, uniqueName, label, type, level, (Member) parent);
		members.add(member);
		return member;
	}

	public PropertyInterface addProperty(String cube, String name, String label) {
		Property property = new Property(cube, name, label);
		properties.add(property);
		return property;
	}

	/**
	 * The member the filter names, preceded by its ancestors (outermost first) when the
	 * ancestors operator is set; the member itself only with the self operator.
	 */
	public MemberInterface[] getMembers(Filter filter, int start, int count) throws OLAPException {
		List found = new ArrayList();
		Member member = (Member) find(members, filter.getCubeName(), filter.getUniqueMemberName());
		if (member != null) {
			if ((filter.getTreeOperator() & Filter.ANCESTORS_TREE_OPERATOR) != 0) {
				for (Member p = member.parent; p != null; p = p.parent) {
					found.add(0, p);
				}
			}
			if ((filter.getTreeOperator() & Filter.SELF_TREE_OPERATOR) != 0) {
				found.add(member);
			}
		}
		return (MemberInterface[]) OLAPDataSet.range(found, start, count).toArray(new MemberInterface[0]);
	}

	public LevelInterface getLevel(Filter filter) throws OLAPException {
		return (LevelInterface) find(levels, filter.getCubeName(), filter.getUniqueLevelName());
	}

	public LevelInterface[] getLevels(Filter filter) throws OLAPException {
		List found = new ArrayList();
		for (int i = 0; i < levels.size(); i++) {
			Level level = (Level) levels.get(i);
			if (inCube(level.cube, filter.getCubeName())
				&& level.uniqueName.startsWith(filter.getUniqueDimensionName() + ".")) {
				found.add(level);
			}
		}
		return (LevelInterface[]) found.toArray(new LevelInterface[0]);
	}

	/** The property the filter names, or every property of the cube when it names none. */
	public PropertyInterface[] getProperties(Filter filter) throws OLAPException {
		List found = new ArrayList();
		for (int i = 0; i < properties.size(); i++) {
			Property property = (Property) properties.get(i);
			if (inCube(property.cube, filter.getCubeName())
				&& (filter.getPropertyName() == null || filter.getPropertyName().equals(property.uniqueName))) {
				found.add(property);
			}
		}
		return (PropertyInterface[]) found.toArray(new PropertyInterface[0]);
	}

	private static Object find(List list, String cube, String uniqueName) {
		for (int i = 0; i < list.size(); i++) {
			Named named = (Named) list.get(i);
			if (inCube(named.cube, cube) && named.uniqueName.equals(uniqueName)) {
				return named;
			}
		}
		return null;
	}

	private static boolean inCube(String cube, String wanted) {
		return wanted == null || wanted.length() == 0 || wanted.equals(cube);
	}

	private static class Named {
		final String cube;
		final String uniqueName;
		final String label;

		Named(String cube, String uniqueName, String label) {
			this.cube = cube;
			this.uniqueName = uniqueName;
			this.label = label;
		}

		public String getUniqueName() {
			return uniqueName;
		}

		public String getLabel() {
			return label;
		}
	}

	private static class Level extends Named implements LevelInterface {
		final int type;

		Level(String cube, String uniqueName, String label, int type) {
			super(cube, uniqueName, label);
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	private static class Member extends Named implements MemberInterface {
		final int type;
		final LevelInterface level;
		final Member parent;

		Member(String cube, String uniqueName, String label, int type, LevelInterface level, Member parent) {
			super(cube, uniqueName, label);
			this.type = type;
			this.level = level;
			this.parent = parent;
		}

		public int getType() {
			return type;
		}

		public LevelInterface getLevel() {
			return level;
		}
	}

	private static class Property extends Named implements PropertyInterface {
		Property(String cube, String name, String label) {
			super(cube, name, label);
		}

		public String getName() {
			return uniqueName;
		}
	}
}
