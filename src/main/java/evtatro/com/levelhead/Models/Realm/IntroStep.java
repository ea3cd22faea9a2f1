/*
 * Realm model of one introduction step: its text and its position. GenerateIntroStepsList turns a
 * list of strings into steps whose order is the list index.
 */
package evtatro.com.levelhead.Models.Realm;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;

public class IntroStep extends RealmObject {
    private String step;
    private int order;

    public IntroStep() {
    }

    /**
     * The stored field is named step, so Realm queries must use "step" rather than "text".
     */
    public String getText() {
        return step;
    }

    public void setText(String text) {
        this.step = text;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Example: ["Sit", "Breathe"] gives steps with order 0 and 1 in that sequence. An empty input
     * gives an empty list.
     */
    public static RealmList <IntroStep> GenerateIntroStepsList(List<String> inputIntroSteps){
        RealmList <IntroStep> introSteps = new RealmList<>();
        for (int i = 0; i < inputIntroSteps.size(); i++) {
            IntroStep introStep = new IntroStep();
            introStep.setOrder(i);
            introStep.setText(inputIntroSteps.get(i));
            introSteps.add(introStep);
        }
        return introSteps;
    }
}
