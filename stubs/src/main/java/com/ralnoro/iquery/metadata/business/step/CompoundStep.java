// Stand-in for the query engine's business metadata: steps joined by conditions (AND, OR).
package com.ralnoro.iquery.metadata.business.step;

import java.util.ArrayList;
import java.util.List;

public class CompoundStep implements StepInterface {
	private final List steps;
	private final List stepsConditions;

	/** @param stepsConditions the condition after each step but the last */
	public CompoundStep(List steps, List stepsConditions) {
		this.steps = new ArrayList(steps);
		this.stepsConditions = new ArrayList(stepsConditions);
	}

	public List getSteps() {
		return steps;
	}

	public List getStepsConditions() {
		return stepsConditions;
	}
}
