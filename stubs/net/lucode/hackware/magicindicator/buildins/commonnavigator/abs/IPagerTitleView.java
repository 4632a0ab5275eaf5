// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): a title in the
// navigator, told when it is selected or left and how far a scroll has moved into or out of it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
