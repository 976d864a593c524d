/*
 * Maps this app's data-bound layouts to their binding classes, as a DataBinderMapper for the data
 * binding library. getDataBinder turns an R.layout id into a small local code through
 * INTERNAL_LAYOUT_ID_LOOKUP and switches on that code. It then checks that the root view carries
 * the matching "layout/<name>_0" tag and constructs the matching BindingImpl with the component
 * and view. getLayoutId works the other way, from tag string back to R.layout id, through
 * InnerLayoutIdLookup, and convertBrIdToString reads variable names from InnerBrLookup. All three
 * tables are static, filled once in static initializers and only read afterwards, so they and the
 * switch must list the same layouts.
 */
package me.mivalix.palao_android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.mivalix.palao_android.databinding.AdminNotificationBindingImpl;
import me.mivalix.palao_android.databinding.AlbumImageBindingImpl;
import me.mivalix.palao_android.databinding.BroadcastCommentBindingImpl;
import me.mivalix.palao_android.databinding.ChatCommentBindingImpl;
import me.mivalix.palao_android.databinding.ChatCommentImageBindingImpl;
import me.mivalix.palao_android.databinding.ChatCommentSectionTimeBindingImpl;
import me.mivalix.palao_android.databinding.CommentBindingImpl;
import me.mivalix.palao_android.databinding.CommentHeaderBindingImpl;
import me.mivalix.palao_android.databinding.CommentImageBindingImpl;
import me.mivalix.palao_android.databinding.CommentSectionTimeBindingImpl;
import me.mivalix.palao_android.databinding.CommentedUserBindingImpl;
import me.mivalix.palao_android.databinding.CommunityAddBindingImpl;
import me.mivalix.palao_android.databinding.CommunityBindingImpl;
import me.mivalix.palao_android.databinding.CommunityOfSearchCommunity2BindingImpl;
import me.mivalix.palao_android.databinding.CommunitySectionBindingImpl;
import me.mivalix.palao_android.databinding.FollowedUserBindingImpl;
import me.mivalix.palao_android.databinding.FollowerUserBindingImpl;
import me.mivalix.palao_android.databinding.FragmentBroadcastBindingImpl;
import me.mivalix.palao_android.databinding.FragmentImageCommentBindingImpl;
import me.mivalix.palao_android.databinding.FragmentPostTopicBindingImpl;
import me.mivalix.palao_android.databinding.FragmentPutUserBindingImpl;
import me.mivalix.palao_android.databinding.FragmentRoomBindingImpl;
import me.mivalix.palao_android.databinding.FragmentUserBindingImpl;
import me.mivalix.palao_android.databinding.ImageBindingImpl;
import me.mivalix.palao_android.databinding.ImageCommentBindingImpl;
import me.mivalix.palao_android.databinding.LineOfSearchCommunity2BindingImpl;
import me.mivalix.palao_android.databinding.MentionUserBindingImpl;
import me.mivalix.palao_android.databinding.NotificationBindingImpl;
import me.mivalix.palao_android.databinding.RegistrationCommunityHeaderBindingImpl;
import me.mivalix.palao_android.databinding.Sentence1OfSearchCommunity2BindingImpl;
import me.mivalix.palao_android.databinding.Sentence2OfSearchCommunity2BindingImpl;
import me.mivalix.palao_android.databinding.TopicBindingImpl;
import me.mivalix.palao_android.databinding.TopicHeaderBindingImpl;
import me.mivalix.palao_android.databinding.TopicHeaderDialogBindingImpl;
import me.mivalix.palao_android.databinding.UserOfSearchCommunity2BindingImpl;
import me.mivalix.palao_android.databinding.UserRegistrationCommunityBindingImpl;
import me.mivalix.palao_android.databinding.VideoBindingImpl;

/**
 * Each supported layout appears in four places: a LAYOUT_ constant, a put into
 * INTERNAL_LAYOUT_ID_LOOKUP, a case in getDataBinder and a tag entry in InnerLayoutIdLookup.
 * Leaving one of the last three out does not fail loudly: the lookups fall back to 0 and
 * getDataBinder falls back to null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run from 1 to 37 without gaps, and 0 is never used. SparseIntArray.get returns 0
   * for a missing key, so getDataBinder reads 0 as "not one of these layouts".
   */
  private static final int LAYOUT_ADMINNOTIFICATION = 1;

  private static final int LAYOUT_ALBUMIMAGE = 2;

  private static final int LAYOUT_BROADCASTCOMMENT = 3;

  private static final int LAYOUT_CHATCOMMENT = 4;

  private static final int LAYOUT_CHATCOMMENTIMAGE = 5;

  private static final int LAYOUT_CHATCOMMENTSECTIONTIME = 6;

  private static final int LAYOUT_COMMENT = 7;

  private static final int LAYOUT_COMMENTHEADER = 8;

  private static final int LAYOUT_COMMENTIMAGE = 9;

  private static final int LAYOUT_COMMENTSECTIONTIME = 10;

  private static final int LAYOUT_COMMENTEDUSER = 11;

  private static final int LAYOUT_COMMUNITY = 12;

  private static final int LAYOUT_COMMUNITYADD = 13;

  private static final int LAYOUT_COMMUNITYOFSEARCHCOMMUNITY2 = 14;

  private static final int LAYOUT_COMMUNITYSECTION = 15;

  private static final int LAYOUT_FOLLOWEDUSER = 16;

  private static final int LAYOUT_FOLLOWERUSER = 17;

  private static final int LAYOUT_FRAGMENTBROADCAST = 18;

  private static final int LAYOUT_FRAGMENTIMAGECOMMENT = 19;

  private static final int LAYOUT_FRAGMENTPOSTTOPIC = 20;

  private static final int LAYOUT_FRAGMENTPUTUSER = 21;

  private static final int LAYOUT_FRAGMENTROOM = 22;

  private static final int LAYOUT_FRAGMENTUSER = 23;

  private static final int LAYOUT_IMAGE = 24;

  private static final int LAYOUT_IMAGECOMMENT = 25;

  private static final int LAYOUT_LINEOFSEARCHCOMMUNITY2 = 26;

  private static final int LAYOUT_MENTIONUSER = 27;

  private static final int LAYOUT_NOTIFICATION = 28;

  private static final int LAYOUT_REGISTRATIONCOMMUNITYHEADER = 29;

  private static final int LAYOUT_SENTENCE1OFSEARCHCOMMUNITY2 = 30;

  private static final int LAYOUT_SENTENCE2OFSEARCHCOMMUNITY2 = 31;

  private static final int LAYOUT_TOPIC = 32;

  private static final int LAYOUT_TOPICHEADER = 33;

  private static final int LAYOUT_TOPICHEADERDIALOG = 34;

  private static final int LAYOUT_USEROFSEARCHCOMMUNITY2 = 35;

  private static final int LAYOUT_USERREGISTRATIONCOMMUNITY = 36;

  /**
   * This is the highest code and equals the number of layouts, which matches the initial capacity
   * of 37 given to INTERNAL_LAYOUT_ID_LOOKUP below.
   */
  private static final int LAYOUT_VIDEO = 37;

  /**
   * Keys are R.layout resource ids and values are the local codes above. The switch in
   * getDataBinder branches on these compact codes, so it never uses resource ids as case labels.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(37);

  static {
    // Runs once when the class loads, so the table is complete before any getDataBinder call can
    // read it. Each put pairs one layout with its own constant, and a second put for the same
    // resource id would replace the earlier code.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.admin_notification, LAYOUT_ADMINNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.album_image, LAYOUT_ALBUMIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.broadcast_comment, LAYOUT_BROADCASTCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_comment, LAYOUT_CHATCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_comment_image, LAYOUT_CHATCOMMENTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_comment_section_time, LAYOUT_CHATCOMMENTSECTIONTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comment, LAYOUT_COMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comment_header, LAYOUT_COMMENTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comment_image, LAYOUT_COMMENTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comment_section_time, LAYOUT_COMMENTSECTIONTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.commented_user, LAYOUT_COMMENTEDUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.community, LAYOUT_COMMUNITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.community_add, LAYOUT_COMMUNITYADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.community_of_search_community2, LAYOUT_COMMUNITYOFSEARCHCOMMUNITY2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.community_section, LAYOUT_COMMUNITYSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.followed_user, LAYOUT_FOLLOWEDUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.follower_user, LAYOUT_FOLLOWERUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_broadcast, LAYOUT_FRAGMENTBROADCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_image_comment, LAYOUT_FRAGMENTIMAGECOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_post_topic, LAYOUT_FRAGMENTPOSTTOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_put_user, LAYOUT_FRAGMENTPUTUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_room, LAYOUT_FRAGMENTROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user, LAYOUT_FRAGMENTUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image, LAYOUT_IMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_comment, LAYOUT_IMAGECOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.line_of_search_community2, LAYOUT_LINEOFSEARCHCOMMUNITY2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mention_user, LAYOUT_MENTIONUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notification, LAYOUT_NOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.registration_community_header, LAYOUT_REGISTRATIONCOMMUNITYHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sentence1_of_search_community2, LAYOUT_SENTENCE1OFSEARCHCOMMUNITY2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sentence2_of_search_community2, LAYOUT_SENTENCE2OFSEARCHCOMMUNITY2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.topic, LAYOUT_TOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.topic_header, LAYOUT_TOPICHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.topic_header_dialog, LAYOUT_TOPICHEADERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_of_search_community2, LAYOUT_USEROFSEARCHCOMMUNITY2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_registration_community, LAYOUT_USERREGISTRATIONCOMMUNITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video, LAYOUT_VIDEO);
  }

  /**
   * Builds the binding for a single root view in three steps: resource id to local code, tag
   * check, then construction. It returns null when layoutId is not one of the 37 listed layouts.
   * It throws when the id is known but the view's tag is missing or names a different layout or
   * variant.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that is absent from the table, such as any layout not listed in the static block,
    // yields the SparseIntArray default of 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only codes 1 to 37 reach the tag check; a code of 0 skips straight to the final return null.
    if(localizedLayoutId > 0) {
      // The tag is read from the root view passed in, so a null view would fail here with a
      // NullPointerException before any tag is compared.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag raises an error rather than returning null,
      // because null is kept for unknown layouts.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case below follows one pattern: compare the exact tag string with equals, build the
      // binding on a match, and otherwise throw IllegalArgumentException with the layout name and
      // the tag received. Each case block ends in a return or a throw, so none falls through into
      // the next.
      switch(localizedLayoutId) {
        case  LAYOUT_ADMINNOTIFICATION: {
          // Calling equals on the literal means a tag that is not a String, such as an Integer,
          // simply fails to match and leads to the throw below instead of a cast error.
          if ("layout/admin_notification_0".equals(tag)) {
            return new AdminNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for admin_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_ALBUMIMAGE: {
          if ("layout/album_image_0".equals(tag)) {
            return new AlbumImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for album_image is invalid. Received: " + tag);
        }
        case  LAYOUT_BROADCASTCOMMENT: {
          if ("layout/broadcast_comment_0".equals(tag)) {
            return new BroadcastCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for broadcast_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATCOMMENT: {
          if ("layout/chat_comment_0".equals(tag)) {
            return new ChatCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATCOMMENTIMAGE: {
          if ("layout/chat_comment_image_0".equals(tag)) {
            return new ChatCommentImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_comment_image is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATCOMMENTSECTIONTIME: {
          if ("layout/chat_comment_section_time_0".equals(tag)) {
            return new ChatCommentSectionTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_comment_section_time is invalid. Received: " + tag);
        }
        // Example: layoutId R.layout.comment maps to code 7 and lands here. A tag of
        // "layout/comment_0" returns a CommentBindingImpl, while "layout/comment_1" or
        // "layout/comment_header_0" fails equals and throws.
        case  LAYOUT_COMMENT: {
          if ("layout/comment_0".equals(tag)) {
            return new CommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for comment is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMENTHEADER: {
          if ("layout/comment_header_0".equals(tag)) {
            return new CommentHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for comment_header is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMENTIMAGE: {
          if ("layout/comment_image_0".equals(tag)) {
            return new CommentImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for comment_image is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMENTSECTIONTIME: {
          if ("layout/comment_section_time_0".equals(tag)) {
            return new CommentSectionTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for comment_section_time is invalid. Received: " + tag);
        }
        // The codes are only ever compared for equality, so their order carries no meaning. What
        // matters is that the constant, the put and this case agree for each layout.
        case  LAYOUT_COMMENTEDUSER: {
          if ("layout/commented_user_0".equals(tag)) {
            return new CommentedUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for commented_user is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMUNITY: {
          if ("layout/community_0".equals(tag)) {
            return new CommunityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for community is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMUNITYADD: {
          if ("layout/community_add_0".equals(tag)) {
            return new CommunityAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for community_add is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMUNITYOFSEARCHCOMMUNITY2: {
          if ("layout/community_of_search_community2_0".equals(tag)) {
            return new CommunityOfSearchCommunity2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for community_of_search_community2 is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMUNITYSECTION: {
          if ("layout/community_section_0".equals(tag)) {
            return new CommunitySectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for community_section is invalid. Received: " + tag);
        }
        case  LAYOUT_FOLLOWEDUSER: {
          if ("layout/followed_user_0".equals(tag)) {
            return new FollowedUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for followed_user is invalid. Received: " + tag);
        }
        case  LAYOUT_FOLLOWERUSER: {
          if ("layout/follower_user_0".equals(tag)) {
            return new FollowerUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for follower_user is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBROADCAST: {
          if ("layout/fragment_broadcast_0".equals(tag)) {
            return new FragmentBroadcastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_broadcast is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIMAGECOMMENT: {
          if ("layout/fragment_image_comment_0".equals(tag)) {
            return new FragmentImageCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_image_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPOSTTOPIC: {
          if ("layout/fragment_post_topic_0".equals(tag)) {
            return new FragmentPostTopicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_post_topic is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPUTUSER: {
          if ("layout/fragment_put_user_0".equals(tag)) {
            return new FragmentPutUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_put_user is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTROOM: {
          if ("layout/fragment_room_0".equals(tag)) {
            return new FragmentRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_room is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSER: {
          if ("layout/fragment_user_0".equals(tag)) {
            return new FragmentUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user is invalid. Received: " + tag);
        }
        // Matching uses the whole string, so "layout/image_0" cannot be confused with
        // "layout/image_comment_0", which is handled a few cases later, even though one name is a
        // prefix of the other.
        case  LAYOUT_IMAGE: {
          if ("layout/image_0".equals(tag)) {
            return new ImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for image is invalid. Received: " + tag);
        }
        case  LAYOUT_IMAGECOMMENT: {
          if ("layout/image_comment_0".equals(tag)) {
            return new ImageCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for image_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_LINEOFSEARCHCOMMUNITY2: {
          if ("layout/line_of_search_community2_0".equals(tag)) {
            return new LineOfSearchCommunity2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for line_of_search_community2 is invalid. Received: " + tag);
        }
        case  LAYOUT_MENTIONUSER: {
          if ("layout/mention_user_0".equals(tag)) {
            return new MentionUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mention_user is invalid. Received: " + tag);
        }
        case  LAYOUT_NOTIFICATION: {
          if ("layout/notification_0".equals(tag)) {
            return new NotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for notification is invalid. Received: " + tag);
        }
        case  LAYOUT_REGISTRATIONCOMMUNITYHEADER: {
          if ("layout/registration_community_header_0".equals(tag)) {
            return new RegistrationCommunityHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for registration_community_header is invalid. Received: " + tag);
        }
        // The sentence1 and sentence2 layouts each have their own code, tag and binding class. The
        // digit is part of the resource name, and the "_0" after it is the tag suffix that every
        // check here requires.
        case  LAYOUT_SENTENCE1OFSEARCHCOMMUNITY2: {
          if ("layout/sentence1_of_search_community2_0".equals(tag)) {
            return new Sentence1OfSearchCommunity2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sentence1_of_search_community2 is invalid. Received: " + tag);
        }
        case  LAYOUT_SENTENCE2OFSEARCHCOMMUNITY2: {
          if ("layout/sentence2_of_search_community2_0".equals(tag)) {
            return new Sentence2OfSearchCommunity2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sentence2_of_search_community2 is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPIC: {
          if ("layout/topic_0".equals(tag)) {
            return new TopicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topic is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPICHEADER: {
          if ("layout/topic_header_0".equals(tag)) {
            return new TopicHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topic_header is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPICHEADERDIALOG: {
          if ("layout/topic_header_dialog_0".equals(tag)) {
            return new TopicHeaderDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topic_header_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_USEROFSEARCHCOMMUNITY2: {
          if ("layout/user_of_search_community2_0".equals(tag)) {
            return new UserOfSearchCommunity2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_of_search_community2 is invalid. Received: " + tag);
        }
        case  LAYOUT_USERREGISTRATIONCOMMUNITY: {
          if ("layout/user_registration_community_0".equals(tag)) {
            return new UserRegistrationCommunityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_registration_community is invalid. Received: " + tag);
        }
        // This is the last code, 37. The switch has no default branch, so a code without a case
        // would leave the switch and reach return null.
        case  LAYOUT_VIDEO: {
          if ("layout/video_0".equals(tag)) {
            return new VideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, because every known code either returns or throws
    // inside the switch.
    return null;
  }

  /**
   * Array form of getDataBinder, which builds no binding. It returns null for every input, except
   * that it throws when layoutId is one of the 37 known ids and views[0] has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, which also guarantees that views[0]
    // below is in bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read, and a null first element would throw a
      // NullPointerException here; the other views are never examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Known layouts whose first view has a tag also end here, so they get the same null as unknown
    // ids.
    return null;
  }

  /**
   * Turns a root tag string back into its R.layout id, with 0 meaning the tag belongs to none of
   * these layouts. Example: "layout/video_0" gives R.layout.video, while "layout/video_1" or
   * "video" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    // The exact string is the key, with no trimming or case folding, so the tag must match
    // character for character.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Returning a missing entry directly would unbox a null Integer and throw a
    // NullPointerException, so a miss is turned into 0 first.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the binding-variable name for a numeric id from InnerBrLookup. For example, 8 gives
   * "commentText" and 0 gives "_all". An id with no entry, such as 37 or any negative number,
   * gives null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists one further mapper, taken from the library's baseAdapters package. Each call builds a
   * new list and a new mapper instance, and the list capacity of 1 fits that single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the id-to-name table used only by convertBrIdToString. As a nested static class, its
   * table is built on first access rather than when DataBinderMapperImpl itself loads.
   */
  private static class InnerBrLookup {
    /**
     * Keys run from 0 to 36 without gaps, 37 entries in all. The capacity passed only presizes the
     * array and does not limit how many entries it can hold.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(38);

    static {
      // Lookups go by key, so the order of these puts does not matter. Each id appears once, and a
      // repeated put would replace the earlier name.
      sKeys.put(0, "_all");
      sKeys.put(1, "chatCommentImage");
      sKeys.put(2, "commentedUser");
      sKeys.put(3, "editUser");
      sKeys.put(4, "commentHeader");
      sKeys.put(5, "imageComment");
      sKeys.put(6, "video");
      sKeys.put(7, "mentionUser");
      sKeys.put(8, "commentText");
      sKeys.put(9, "isAllow");
      sKeys.put(10, "followedUser");
      sKeys.put(11, "commentImage");
      sKeys.put(12, "notification");
      sKeys.put(13, "broadCast");
      sKeys.put(14, "adminNotification");
      sKeys.put(15, "userRegistrationCommunity");
      sKeys.put(16, "chatCommentText");
      sKeys.put(17, "chatCommentSectionTime");
      sKeys.put(18, "postTopicCommunity");
      sKeys.put(19, "userOfSearchCommunity2");
      sKeys.put(20, "image");
      sKeys.put(21, "commentSectionTime");
      sKeys.put(22, "roomHeaderAlbum");
      sKeys.put(23, "roomHeaderChat");
      sKeys.put(24, "roomBroadcast");
      sKeys.put(25, "registrationCommunityHeader");
      sKeys.put(26, "roomHeader");
      sKeys.put(27, "imageForAlbumImage");
      sKeys.put(28, "community");
      sKeys.put(29, "topicHeaderDialog");
      sKeys.put(30, "broadcastComment");
      sKeys.put(31, "followerUser");
      sKeys.put(32, "topic");
      sKeys.put(33, "albumImage");
      sKeys.put(34, "topicHeader");
      sKeys.put(35, "communityOfSearchCommunity2");
      sKeys.put(36, "user");
    }
  }

  /**
   * Tag-to-layout table used only by getLayoutId, nested so it is built on first use. Its keys
   * must match the literal tags in getDataBinder character for character; otherwise a tag that one
   * method accepts would be rejected by the other.
   */
  private static class InnerLayoutIdLookup {
    /**
     * One entry per layout, 37 in all; the capacity is only an initial size, so the map still
     * grows if entries are added.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(37);

    static {
      // Each key is "layout/" plus the resource name plus "_0", the same form the switch in
      // getDataBinder compares against. The value is the R.layout id, not the local code, so a
      // result from getLayoutId can be passed straight back to getDataBinder as its layoutId.
      sKeys.put("layout/admin_notification_0", R.layout.admin_notification);
      sKeys.put("layout/album_image_0", R.layout.album_image);
      sKeys.put("layout/broadcast_comment_0", R.layout.broadcast_comment);
      sKeys.put("layout/chat_comment_0", R.layout.chat_comment);
      sKeys.put("layout/chat_comment_image_0", R.layout.chat_comment_image);
      sKeys.put("layout/chat_comment_section_time_0", R.layout.chat_comment_section_time);
      sKeys.put("layout/comment_0", R.layout.comment);
      sKeys.put("layout/comment_header_0", R.layout.comment_header);
      sKeys.put("layout/comment_image_0", R.layout.comment_image);
      sKeys.put("layout/comment_section_time_0", R.layout.comment_section_time);
      sKeys.put("layout/commented_user_0", R.layout.commented_user);
      sKeys.put("layout/community_0", R.layout.community);
      sKeys.put("layout/community_add_0", R.layout.community_add);
      sKeys.put("layout/community_of_search_community2_0", R.layout.community_of_search_community2);
      sKeys.put("layout/community_section_0", R.layout.community_section);
      sKeys.put("layout/followed_user_0", R.layout.followed_user);
      sKeys.put("layout/follower_user_0", R.layout.follower_user);
      sKeys.put("layout/fragment_broadcast_0", R.layout.fragment_broadcast);
      sKeys.put("layout/fragment_image_comment_0", R.layout.fragment_image_comment);
      sKeys.put("layout/fragment_post_topic_0", R.layout.fragment_post_topic);
      sKeys.put("layout/fragment_put_user_0", R.layout.fragment_put_user);
      sKeys.put("layout/fragment_room_0", R.layout.fragment_room);
      sKeys.put("layout/fragment_user_0", R.layout.fragment_user);
      sKeys.put("layout/image_0", R.layout.image);
      sKeys.put("layout/image_comment_0", R.layout.image_comment);
      sKeys.put("layout/line_of_search_community2_0", R.layout.line_of_search_community2);
      sKeys.put("layout/mention_user_0", R.layout.mention_user);
      sKeys.put("layout/notification_0", R.layout.notification);
      sKeys.put("layout/registration_community_header_0", R.layout.registration_community_header);
      sKeys.put("layout/sentence1_of_search_community2_0", R.layout.sentence1_of_search_community2);
      sKeys.put("layout/sentence2_of_search_community2_0", R.layout.sentence2_of_search_community2);
      sKeys.put("layout/topic_0", R.layout.topic);
      sKeys.put("layout/topic_header_0", R.layout.topic_header);
      sKeys.put("layout/topic_header_dialog_0", R.layout.topic_header_dialog);
      sKeys.put("layout/user_of_search_community2_0", R.layout.user_of_search_community2);
      sKeys.put("layout/user_registration_community_0", R.layout.user_registration_community);
      sKeys.put("layout/video_0", R.layout.video);
    }
  }
}
