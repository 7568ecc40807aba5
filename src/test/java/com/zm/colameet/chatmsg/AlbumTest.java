/*
 * Tests unlocking a private album. It extends ChatSteps, whose helpers set up a woman with one
 * locked photo and switch the device between the two accounts. He taps her locked photo and asks
 * through the popup's tv_upload. The chat opens with a MeetApplyPhotoMessage, and she answers with
 * tv_sure or tv_cancel inside that message. His side then shows a tip row, and the photo's status
 * is read from the first item of the grid adapter's data. Server traffic is compared as
 * comma-joined object names per direction.
 */
package com.zm.colameet.chatmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zm.colameet.R;
import com.zm.colameet.entity.UserInfoEntity;
import com.zm.colameet.ui.chat.ConversationActivity;
import com.zm.colameet.ui.chat.customermessage.MeetApplyPhotoMessage;
import com.zm.colameet.ui.chat.customermessage.MeetTipGiftMessage;
import com.zm.colameet.ui.home.HomeDetailActivity;
import com.zm.colameet.ui.mine.ImagePagerUtilActivity2;
import com.zm.colameet.ui.mine.MoreImageActivity2;

import org.junit.Test;

/** A private album: the man asks to unlock it (profile or more photos), the woman approves or refuses in the chat. */
public class AlbumTest extends ChatSteps {

    /** The first photo cell of the screen's grid, once the photos are in. */
    private static View photo(Activity screen, int grid) throws Exception {
        RecyclerView rv = screen.findViewById(grid);
        // Exactly one cell is expected, the single locked photo the tests set up.
        waitFor("photos", () -> rv.getChildCount() == 1);
        return rv.getChildAt(0);
    }

    private static String status(Activity screen, int grid) {
        RecyclerView rv = screen.findViewById(grid);
        // The status is read from the adapter's data rather than the view: "3" before approval,
        // "1" after she approves, and still "3" after she refuses.
        return ((UserInfoEntity.ImgsArrBean) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().get(0)).getImgResStatus();
    }

    /** Taps the locked photo and asks to unlock it; returns the chat that opens. */
    private ConversationActivity askToUnlock(Activity screen, int grid) throws Exception {
        click(photo(screen, grid));
        // The popup's tv_upload sends the request, and the chat that opens is returned from the
        // screen that was tapped.
        click(popup().getContentView().findViewById(R.id.tv_upload));
        return conversation(screen);
    }

    /** The woman answers the request in the chat with him. */
    private void sheAnswers(int button) throws Exception {
        as(WOMAN);
        View request = row(chatWith(man), MeetApplyPhotoMessage.class);
        assertTrue(request.findViewById(R.id.ll_photo).isShown());
        click(request.findViewById(button));
        // Her answer is done once the only message from her to him on the server is a KLY:Tip.
        waitFor("answer", () -> messages(woman, man).equals("KLY:Tip"));
    }

    @Test
    public void heAsksFromHerProfileSheApprovesAndHeSeesTheLockedPhoto() throws Exception {
        twoUsers();
        lockedPhoto(WOMAN);
        as(MAN);
        HomeDetailActivity detail = profile(woman);
        assertEquals("3", status(detail, R.id.rv_img));
        View mine = row(askToUnlock(detail, R.id.rv_img), MeetApplyPhotoMessage.class);
        assertTrue(mine.findViewById(R.id.ll_man_send_photo).isShown());
        // From the profile, his only message is the request itself. From the more-photos screen a
        // KLY:Tip comes first.
        assertEquals("KLY:photoApplyToWaitAudit", messages(man, woman));

        sheAnswers(R.id.tv_sure);

        as(MAN);
        assertEquals("对方已同意解锁私密相册", text(row(chatWith(woman), MeetTipGiftMessage.class), R.id.tv_sys_tip));
        HomeDetailActivity again = profile(woman);
        click(photo(again, R.id.rv_img));
        assertEquals("1", status(again, R.id.rv_img));
        // After approval, tapping the photo opens the ImagePagerUtilActivity2 viewer.
        assertEquals(ImagePagerUtilActivity2.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void heAsksFromMorePhotosSheRefusesAndItStaysLocked() throws Exception {
        twoUsers();
        lockedPhoto(WOMAN);
        as(MAN);
        HomeDetailActivity detail = profile(woman);
        click(detail.findViewById(R.id.tv_more_img));
        MoreImageActivity2 more = next(detail, MoreImageActivity2.class);
        ConversationActivity chat = askToUnlock(more, R.id.rv);
        // The request follows the tip, so the test waits until both have reached the server in
        // that order.
        waitFor("request", () -> messages(man, woman).equals("KLY:Tip,KLY:photoApplyToWaitAudit"));
        assertEquals("已向对方申请解锁私密相册", text(row(chat, MeetTipGiftMessage.class), R.id.tv_sys_tip));

        sheAnswers(R.id.tv_cancel);

        as(MAN);
        assertEquals("对方已拒绝解锁私密相册", text(row(chatWith(woman), MeetTipGiftMessage.class), R.id.tv_sys_tip));
        HomeDetailActivity again = profile(woman);
        // photo is called only to wait for the grid to fill; the cell is not tapped before the
        // status is read.
        photo(again, R.id.rv_img);
        assertEquals("3", status(again, R.id.rv_img));
    }
}
