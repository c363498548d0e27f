/*
 * Event holding one int mark, which stays -1 when built with the no-argument constructor and is
 * read back through getMark_into.
 */
package tai.mengzhu.circle.entity;

public class FragmentMessageEvent {
    private int mark_into = -1;

    public FragmentMessageEvent() {
    }

    public FragmentMessageEvent(int mark_into) {
        this.mark_into = mark_into;
    }

    public int getMark_into() {
        return mark_into;
    }


}
