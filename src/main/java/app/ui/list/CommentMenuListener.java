/*
 * Acts on a selection from one comment's menu, bound to the holder and comment given at
 * construction. Only the report item does anything. It builds a Criteria from the comment's id,
 * parent and kind plus the signed-in user's id, then shows the report dialog on the activity
 * behind the adapter's listener.
 */
package app.ui.list;

import com.elririx.clashgear.ui.activities.CommentsActivity;

import app.model.Criteria;
import app.model.StrategyPost;
import app.util.Dialogs;

import j.a.a.a_2;
import j.a.a.b_2;

import io.desarrollar.clashgear.R;

public class CommentMenuListener implements b_2.a_2 {

    public final CommentAdapter.CommentHolder holder;
    public final StrategyPost comment;

    public CommentMenuListener(CommentAdapter.CommentHolder holder, StrategyPost comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public boolean a(int groupId, a_2 item) {

        // Any other item id falls through, and the method returns true in every case.
        switch (item.a) {
            case R.id.menu_li_comment_report: {
                CommentAdapter.CommentListener listener = holder.outer().listener;
                if (listener != null) {
                    // This is the same cast as in CommentAdapter, so a listener of another type
                    // throws here. currentUser must be set for the Criteria to be built.
                    CommentsActivity.CommentClickListener listener2 = (CommentsActivity.CommentClickListener) listener;
                    // The report pairs the comment's fields with the id of the signed-in user
                    // who reports it.
                    Criteria report1 = new Criteria(
                            comment.id,
                            StrategyPost.PostKind.COMMENT,
                            comment.parentId,
                            comment.kind,
                            "",
                            listener2.activity.currentUser.userId);
                    Dialogs.showReportDialog(listener2.activity, report1);
                }
                break;
            }
        }
        return true;
    }
}
