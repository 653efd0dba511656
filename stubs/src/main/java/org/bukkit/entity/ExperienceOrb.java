// Stand-in for the Bukkit API, not the real server: an orb lying in the world.
package org.bukkit.entity;

public class ExperienceOrb {
	private int experience;

	public void setExperience(int experience) {
		this.experience = experience;
	}

	@Override
	public String toString() {
		return "experience orb of " + experience;
	}
}
