/*
 * Builds a group's avatar from up to four member avatars and keeps the result in a memory cache
 * and as a PNG on storage. loadGroupAvatar runs GroupMembersLoadTask, which gathers member URLs,
 * returns a cached avatar when memory or disk has one, and otherwise asks the image loader for the
 * first piece. Each loaded piece comes back through GroupAvatarPieceLoadListener into a
 * PieceLoadTask, which stores it in pieceBitmaps and requests the next one. After the last piece,
 * GroupAvatarComposeTask joins the pieces, caches the result and shows it. All tasks share the
 * piece maps keyed by peer id, and init must run first.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.prirara.msg.db.entity.GroupBriefEntity;
import com.prirara.msg.db.entity.GroupMemberEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ExtraKeyImageLoadingListener;
import com.selravik.wheetalk.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 负责小图时候的BitmapManager
 */
public class GroupAvatarManager {

   private static final String TAG = GroupAvatarManager.class.getSimpleName();

   private Context context;
   // Memory cache
   private LruCache<String, Bitmap> memoryCache;
   // 加载图片过程中的数据对象
   private Map<Long, GroupMembersLoadTask> pendingTasks;
   /**
    * Compose tasks started by finishPiece. cancelAll cancels them, and each task removes itself in
    * showResult once it finishes without being cancelled.
    */
   private List<GroupAvatarComposeTask> compositeTasks;
   /**
    * Member avatar URLs per group peer id, written by GroupMembersLoadTask. PieceLoadTask compares
    * each arriving URL with the entry at its index.
    */
   private Map<Long, List<String>> pieceUrls;
   /**
    * Pieces collected so far per peer id, held in URL order until composeAvatar or cancelAll drops
    * them.
    */
   private Map<Long, List<Bitmap>> pieceBitmaps;

   // 默认头像
   private Bitmap defaultAvatar;
   private Bitmap defaultGroupAvatar;//群体默认头像

   /**
    * Side in pixels of the composed image and of each piece request. init sets 120 on high-density
    * screens and 90 otherwise.
    */
   private int avatarSize = 90;// 最终合成的图片的尺寸
   /**
    * A single listener shared by every piece request; it sends completions back into this manager.
    */
   private ExtraKeyImageLoadingListener imageLoadListener = new GroupAvatarPieceLoadListener(this);

   private volatile static GroupAvatarManager instance;

   private GroupAvatarManager() {
   }

   public static GroupAvatarManager getInstance() {

      // Double-checked locking. The volatile field lets the unsynchronized first check see a fully
      // built instance, and the second check inside the lock stops two threads from each creating
      // one.
      if (instance == null) {
         synchronized (GroupAvatarManager.class) {
            if (instance == null) {
               instance = new GroupAvatarManager();
            }
         }
      }
      return instance;
   }

   /**
    * 每次在用之前必须调用，设置一些对象的管理类
    * 
    */
   public void init(Context context) {
      // Only the application context is stored, so the context passed in is not held by this
      // long-lived singleton.
      this.context = context.getApplicationContext();

      // Calling init again replaces the caches and task collections and drops earlier entries
      // without cancelling their tasks.
      initCaches();
      pendingTasks = new ConcurrentHashMap<Long, GroupMembersLoadTask>();
      compositeTasks = new ArrayList<GroupAvatarComposeTask>();

      // The capacity is a sixteenth of the heap limit in KB, which matches BitmapLruCache's
      // kilobyte sizing. For example, a 256 MB limit gives 262,144 / 16 = 16,384 KB.
      final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 16;
      memoryCache = new BitmapLruCache(this, cacheSize);
      defaultAvatar = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.default_avatar)).getBitmap();
      defaultGroupAvatar = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.default_group_avatar)).getBitmap();
      // Removes a groups_avatar folder if it exists. Composed avatars are written under
      // Group_Avatars, which this step leaves alone.
      File groups_avatar = new File(StoragePaths.getBasePath() + "groups_avatar");
      if(groups_avatar.exists()){
         FileUtils.deleteFolder(groups_avatar);
         groups_avatar.delete();
      }

      // 设置尺寸
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

      DisplayMetrics dm = new DisplayMetrics();
      wm.getDefaultDisplay().getMetrics(dm);
      int densityDpi = dm.densityDpi;
      // The larger size needs both densityDpi of at least 320 and density of at least 2.0. For
      // example, 480 dpi at density 3.0 gives 120, and 240 dpi at density 1.5 gives 90.
      if (densityDpi >= 320 && !(dm.density < 2.0f)) {
         avatarSize = 120;// 最终合成的图片的尺寸
      }
      else {
         avatarSize = 90;
      }
   }

   private void initCaches() {
      // Concurrent maps, because piece state is written from task background threads and also read
      // and replaced from other threads.
      pieceBitmaps = new ConcurrentHashMap<Long, List<Bitmap>>();
      pieceUrls = new ConcurrentHashMap<Long, List<String>>();
   }

   public void putBitmap(String key, Bitmap bitmap) {
      // Keeps the first bitmap stored for a key; a later put with the same key is ignored.
      if (getBitmap(key) == null) {
         memoryCache.put(key, bitmap);
      }
   }

   public Bitmap getBitmap(String key) {
      // A null key returns null directly, because LruCache rejects null keys.
      if (key == null)
         return null;
      return memoryCache.get(key);
   }

   /**
    * 加载群头像
    */
   public synchronized void loadGroupAvatar(GroupBriefEntity group, ImageView imageView) {
      // Starts the task, then records it under the group id so that cancelAll can cancel it.
      GroupMembersLoadTask task = new GroupMembersLoadTask(group, imageView);
      task.execute();
      pendingTasks.put(group.getGroupId(), task);
   }


   /**
    * 取消所有任务
    *
    */
   public synchronized void cancelAll() {
      // The piece lists of compose tasks are removed from the map before the recycle loop below,
      // so those bitmaps are not recycled here.
      for (GroupAvatarComposeTask task : compositeTasks) {
         task.cancel(true);
         pieceBitmaps.remove(task.groupId);
      }
      compositeTasks.clear();

      // A cancelled AsyncTask does not run onPostExecute, so these tasks set no image. A piece
      // request already handed to the image loader is not affected.
      for (Map.Entry<Long, GroupMembersLoadTask> k : pendingTasks.entrySet()) {
         k.getValue().cancel(true);
      }
      pendingTasks.clear();

      // Recycles the pieces of groups still partway through downloading.
      for (Map.Entry<Long, List<Bitmap>> kk : pieceBitmaps.entrySet()) {
         List<Bitmap> bitmaps = kk.getValue();
         for (Bitmap bitmap : bitmaps) {
            BitmapUtils.recycleBitmap(bitmap);
         }
      }

      // Fresh maps replace the old ones. A piece that finishes later finds no URL list for its
      // peer id, and loadPieces drops it.
      initCaches();
   }

   /**
    * 加载一张图片，调用universal-image-loader的接口
    * 
    */
   private void displayImage(String url, Map map) {
      // The extra key map carries peer_id, view and count through the loader back to
      // GroupAvatarPieceLoadListener.
      DisplayImageOptions options = new DisplayImageOptions.Builder().extraKeyMap(map).build();
      ImageSize targetSize = new ImageSize(avatarSize, avatarSize);

      // NonViewAware gives the loader a target size without a view, so the result arrives only
      // through the listener and is not drawn into any ImageView.
      NonViewAware imageAware = new NonViewAware(targetSize, ViewScaleType.CROP);

      ImageLoader.getInstance().displayImage(url, imageAware, options, imageLoadListener);
   }

   private String joinUrls(List<String> urlList) {
      // 生成memorycache 和 sdcache所需要的key
      StringBuilder sb = new StringBuilder();
      // Each URL is followed by a semicolon, so [a, b] gives "a;b;". The same URLs in the same
      // order give the same key.
      for (int i = 0; i < urlList.size(); i++) {
         sb.append(urlList.get(i));
         sb.append(";");
      }
      return sb.toString();
   }

   private String md5Key(String allUrls) {
      String key = null;
      // A null input gives a null key. Otherwise the signed MD5 digest is made non-negative with
      // abs and written in base 36 to form the file name.
      if (allUrls == null) {
         key = null;
      }
      else {
         // getBytes uses the platform default charset.
         byte[] md5bytes = md5(allUrls.getBytes());
         BigInteger bi = new BigInteger(md5bytes);
         bi = bi.abs();
         key = bi.toString(36);
      }
      return key;
   }

   private byte[] md5(byte[] source) {
      byte[] md5 = null;
      try {
         MessageDigest m = MessageDigest.getInstance("MD5");
         m.update(source);
         md5 = m.digest();
      }
      catch (NoSuchAlgorithmException e) {
         AppLogger.error(TAG, "getMD5#NoSuchAlgorithmException");
      }
      return md5;
   }

   /**
    * 根据key值从sdcard获取相应的图片
    * 
    * @param key
    *           : md5值
    */
   private Bitmap loadAvatarFromSdcard(String key) {
      // Reads Group_Avatars/<key>.png under the base path, the same path that saveAvatarToSdcard
      // writes.
      String localPath = StoragePaths.getBasePath() + "Group_Avatars";
      File dir = new File(localPath + File.separator + key + ".png");

      Bitmap ret = null;
      try {
         FileInputStream fis = new FileInputStream(dir);
         // decodeStream returns null for a file it cannot decode, and the caller treats that the
         // same as a missing file.
         ret = BitmapFactory.decodeStream(fis);
         fis.close();
      }
      catch (FileNotFoundException e) {
         AppLogger.debug(TAG, "getFileFromSdcard# file not found");
         return null;
      }
      catch (IOException e) {
         e.printStackTrace();
      }


      return ret;

   }


   /**
    * 把bitmap存到sdcard上去
    * 
    * @param bitmap
    * @param name
    *           :md5值
    */
   private void saveAvatarToSdcard(Bitmap bitmap, String name) {
      String localPath = StoragePaths.getBasePath() + "Group_Avatars";
      File dir = new File(localPath);
      // mkdir creates only the last directory, so the base path must already exist.
      if (!dir.exists())
         dir.mkdir();


      String path = dir.getAbsolutePath() + File.separator + name + ".png";
      File file = new File(path);

      try {
         file.createNewFile();
         FileOutputStream fileOutputStream = null;
         fileOutputStream = new FileOutputStream(file);
         // PNG is lossless, so the quality argument of 100 does not change the output.
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
         fileOutputStream.flush();
         fileOutputStream.close();
      }
      catch (IOException e) {
         // Write failures are only logged, and the avatar then stays in memory only.
         AppLogger.error(TAG, "saveAvatarToSdcard#exception：" + e.toString());
      }

   }


   /**
    * 加载avatar的异步task
    */

   class GroupMembersLoadTask extends AsyncTask<String, Void, Bitmap> {

      private GroupBriefEntity group;
      private ImageView imageView;
      /**
       * Built in doInBackground, and the same list object is stored in pieceUrls.
       */
      private List<String> urls;
      private String key;

      public GroupMembersLoadTask(GroupBriefEntity group, ImageView imageView) {
         this.group = group;
         this.imageView = imageView;
      }

      /**
       * Runs off the main thread. A null member list starts a fetch of the group's info and
       * returns null, so onPostExecute shows the default group avatar. An empty list returns the
       * default group avatar without any download.
       */
      @Override
      protected Bitmap doInBackground(String... params) {
         // 首先从群成员获取图片的url
         urls = new ArrayList<String>();
         List<GroupMemberEntity> members;
         try {
            members = IMGroupManager.instance().getGroupAllMembers(group.getGroupId());
            if (members == null) {
               IMGroupManager.instance().getGroupInfoAndUsersAll(group.getGroupId());
               return null;// thenwait for load members are succeed;
            }
            else if (members.size() == 0) {
               return defaultGroupAvatar;
            }
            else {
               // Uses at most the first four members, indices 0 to 3, which is also the largest
               // layout that composeAvatar builds.
               for (int i = 0; i < members.size() && i <= 3; i++) {
                  GroupMemberEntity member = members.get(i);
                  String avatar = member.getAvatar();
                  UserEntity user = IMContactManager.instance().queryUserFromContactsCache(member.getPeerId());
                  // A non-empty avatar from the contacts cache takes precedence over the one on
                  // the member record.
                  if (user!=null && !TextUtils.isEmpty(user.getAvatar())) {
                     avatar = user.getAvatar();
                  }
                  if (!TextUtils.isEmpty(avatar)) {
                     // The suffix is added only to non-empty URLs; empty ones still take a slot in
                     // the list.
                     avatar = avatar + "!thumb90";
                  }
                  urls.add(avatar);
               }
            }
         }
         catch (DBInitialFailedException e) {
            // If the member query throws, urls stays empty, so no piece download is started.
            e.printStackTrace();
         }

         key = joinUrls(urls);
         // Stored before the cache checks, so pieceUrls holds this list even when a cached avatar
         // is returned.
         pieceUrls.put(group.getPeerId(), urls);

         // Checks the memory cache first, then the PNG on storage, whose file name is the MD5 form
         // of the same key. A disk hit is also put into memory.
         Bitmap ret = getBitmap(key);
         if (ret != null) {
            AppLogger.debug(TAG, "loadImage from memcache end :" + group.getGroupId());
            return ret;
         }

         // 如果memorycache里面没有，就从sdcard中获取此图片
         Bitmap avatar = loadAvatarFromSdcard(md5Key(key));
         if (avatar != null) {
            AppLogger.debug(TAG, "loadImage from sdcard end :" + group.getGroupId());
            putBitmap(key, avatar);
            return avatar;
         }
         if (urls == null || urls.size() == 0) {
            return null;
         }
         // 如果sdcard中没有，则去后台下载,第一张小图下载
         Map info = new HashMap<String, String>();
         // Only the first piece is requested here. count 0 tells loadPieces which URL index this
         // piece answers, and each piece then requests the next one.
         info.put("peer_id", group.getPeerId());
         info.put("view", imageView);
         info.put("count", 0);
         displayImage(urls.get(0), info);
         // Returns null, so onPostExecute shows the default group avatar until the composed image
         // arrives.
         return null;
      }

      @Override
      protected void onPostExecute(Bitmap result) {
         super.onPostExecute(result);

         // The result is set only when the view's tag is a Long equal to this group's peer id, so
         // a view now bound to another group keeps its image.
         if (!isCancelled()) {
            // set avatar to imageView
            if (imageView.getTag() instanceof Long) {
               Long peerId = (Long) imageView.getTag();
               if (imageView != null && peerId != null && group != null
                     && peerId.longValue() == (group.getPeerId())) {
                  if (result != null) {
                     imageView.setImageBitmap(result);
                  }
                  else {
                     BitmapDrawable defaultAvatar = (BitmapDrawable) context.getResources().getDrawable(
                        R.drawable.default_group_avatar);
                     imageView.setImageBitmap(defaultAvatar.getBitmap());
                  }
                  pendingTasks.remove(group.getPeerId());
               }
            }
         }

      }
   }

   /**
    * 获取小图的AsyncTask
    */

   class PieceLoadTask extends AsyncTask<String, Void, Boolean> {

      private String url;
      private View view;
      private BaseBitmapDrawable drawable;
      private Map info;

      /**
       * Filled from the info map by loadPieces. The values -1 and null mean the extra was missing,
       * and loadPieces then stops.
       */
      View targetView = null;
      int count = -1;
      long peerId = -1;
      List<String> urls;
      List<Bitmap> bitmaps;

      public PieceLoadTask(String url, View view, BaseBitmapDrawable drawable, Map info) {
         this.url = url;
         this.view = view;
         this.drawable = drawable;
         this.info = info;
      }

      @Override
      protected Boolean doInBackground(String... params) {
         return loadPieces(params);
      }

      @Override
      protected void onPostExecute(Boolean complete) {
         finishPiece(complete);
      }

      /**
       * 迭代请求所有的小图
       */
      protected Boolean loadPieces(String... params) {
         if (info != null) {
            if (info.get("view") != null) {
               targetView = (View) info.get("view");
            }
            if (info.get("count") != null) {
               count = (Integer) info.get("count");
            }
            if (info.get("peer_id") != null) {
               peerId = (Long) info.get("peer_id");
            }
         }
         // 把loadedBimtaMap的值读出来，再复制一个显示，防止因为图片回收引起错误
         Bitmap loadedBitmap = null;
         // A missing drawable is replaced by a copy of the default avatar, so the piece still
         // fills its slot.
         if (drawable == null) {
            loadedBitmap = defaultAvatar.copy(defaultAvatar.getConfig(), true);
         }
         else {
            loadedBitmap = drawable.getBitmap().copy(drawable.getBitmap().getConfig(), true);
         }
         // All three extras are required; without them the piece is discarded.
         if (count <= -1 || peerId <= -1 || targetView == null) {
            return false;
         }
         urls = pieceUrls.get(peerId);
         if (pieceBitmaps.get(peerId) == null) {
            bitmaps = new ArrayList<Bitmap>();
         }
         else {
            bitmaps = pieceBitmaps.get(peerId);
         }
         List<String> thisUrls = pieceUrls.get(peerId);
         // Drops a piece whose URL no longer sits at its index, for example after a newer load
         // replaced the group's URL list.
         if (thisUrls == null || !url.equals(thisUrls.get(count))) {
            return false;
         }
         // A piece is accepted only when exactly count pieces are already held. This keeps the
         // list in URL order and drops duplicates.
         if (bitmaps.size() != count) {
            return false;
         }
         bitmaps.add(loadedBitmap);
         pieceBitmaps.put(peerId, bitmaps);

         // Example with three URLs: piece 0 sets count to 1 and requests URL 1, and piece 2 sets
         // count to 3, which equals the size, so the method returns true.
         count++;
         if (urls != null) {
            if (count == urls.size()) {
               // If the target is not an ImageView, the pieces stay collected but no compose
               // starts.
               if (targetView instanceof ImageView) {
                  return true;
               }
            }
            else {
               Map newInfo = new HashMap<String, Object>();
               newInfo.put("peer_id", peerId);
               newInfo.put("view", targetView);
               newInfo.put("count", count);
               // 递归去请求下一张图片
               displayImage(urls.get(count), newInfo);

            }
         }
         return false;
      }

      protected void finishPiece(Boolean complete) {
         super.onPostExecute(complete);

         // Runs on the main thread. complete is true only when every URL has a piece and the
         // target is an ImageView.
         if (complete) {
            // The compose task's groupId receives the peer id, which is the key used by the piece
            // maps.
            GroupAvatarComposeTask task = new GroupAvatarComposeTask(peerId, urls, bitmaps, (ImageView) targetView);
            // 加载完成，需要先删除前一个任务
            pendingTasks.remove(peerId);
            compositeTasks.add(task);
            task.execute();
         }

      }
   }

   /**
    * 合成图片的aysncTask
    */

   class GroupAvatarComposeTask extends AsyncTask<String, Void, Bitmap> {

      /**
       * Holds the peer id given by finishPiece. It keys the removals from pieceBitmaps and
       * pendingTasks and the group lookup in showResult.
       */
      private long groupId;
      private List<String> urls;
      private List<Bitmap> bitmaps;
      private ImageView imageView;

      public GroupAvatarComposeTask(long groupId, List<String> urls, List<Bitmap> bitmaps, ImageView imageView) {
         this.groupId = groupId;
         this.urls = urls;
         this.bitmaps = bitmaps;
         this.imageView = imageView;
      }

      @Override
      protected Bitmap doInBackground(String... params) {
         return composeAvatar(params);
      }

      @Override
      protected void onPostExecute(Bitmap result) {
         showResult(result);
      }

      /**
       * 合成图片逻辑
       */
      protected Bitmap composeAvatar(String... params) {

         Bitmap avatar = null;

         // The layout is chosen by URL count. When fewer pieces than required are present, the
         // method returns null early and leaves the piece entries in place.
         switch (urls.size()) {
            case 0:
               AppLogger.error(TAG, "we have 0 pieces something wrong??? : " + groupId);
               avatar = defaultAvatar;
               break;
            case 1:
               AppLogger.debug(TAG, "we have 1 pieces : " + groupId);
               // A single piece becomes the avatar itself and is not recycled, because it is then
               // cached and shown.
               avatar = bitmaps.size() == 1 ? bitmaps.get(0) : defaultAvatar;
               break;
            case 2:
               AppLogger.debug(TAG, "we have 2 pieces : " + groupId);
               if (bitmaps.size() == 2) {
                  // After composing, the pieces are recycled, except for the shared default
                  // bitmaps, which later tasks still use.
                  avatar = BitmapUtils.getTwoBitmapAvatar(bitmaps.get(0), bitmaps.get(1), defaultAvatar, avatarSize);
                  for (int i = 0; i < bitmaps.size(); i++) {
                     if (bitmaps.get(i) != defaultAvatar && bitmaps.get(i) != defaultGroupAvatar)
                        BitmapUtils.recycleBitmap(bitmaps.get(i));
                  }
               }
               else {
                  return avatar;
               }
               break;
            case 3:
               AppLogger.debug(TAG, "we have 3 pieces : " + groupId);
               if (bitmaps.size() == 3) {
                  avatar = BitmapUtils.getThreeBitmapAvatar(bitmaps.get(0), bitmaps.get(1), bitmaps.get(2), defaultAvatar,
                     avatarSize);
                  for (int i = 0; i < bitmaps.size(); i++) {
                     if (bitmaps.get(i) != defaultAvatar && bitmaps.get(i) != defaultGroupAvatar)
                        BitmapUtils.recycleBitmap(bitmaps.get(i));
                  }
               }
               else {
                  return avatar;
               }

               break;
            default:
               AppLogger.debug(TAG, "we have 4 or more pieces : " + groupId);
               if (bitmaps.size() >= 4) {
                  avatar = BitmapUtils.getFourBitmapAvatar(bitmaps.get(0), bitmaps.get(1), bitmaps.get(2), bitmaps.get(3),
                     defaultAvatar, avatarSize);
                  for (int i = 0; i < bitmaps.size(); i++) {
                     if (bitmaps.get(i) != defaultAvatar && bitmaps.get(i) != defaultGroupAvatar)
                        BitmapUtils.recycleBitmap(bitmaps.get(i));
                  }
               }
               else {
                  return avatar;
               }

         }

         // 把新拼成的bitmap存到SD卡和memcache
         if (avatar != null && avatar != defaultGroupAvatar && avatar != defaultAvatar) {
            // The key is rebuilt from the same URL list, so it matches the key that
            // GroupMembersLoadTask looks up.
            String key = joinUrls(urls);
            putBitmap(key, avatar);

            String md5Key = md5Key(key);
            saveAvatarToSdcard(avatar, md5Key);
         }

         // 合成完毕请空缓存的piece信息
         pieceBitmaps.remove(groupId);
         pendingTasks.remove(groupId);
         return avatar;
      }

      protected void showResult(Bitmap result) {
         super.onPostExecute(result);

         if (!isCancelled()) {
            GroupBriefEntity group = null;
            try {
               // The group is looked up by the stored peer id. If the lookup fails, group stays
               // null and the view is left unchanged.
               group = IMGroupManager.instance().getGroup(groupId);
            }
            catch (DBInitialFailedException e) {
               e.printStackTrace();
            }

            if (imageView.getTag() instanceof Long) {
               Long peerId = (Long) imageView.getTag();
               if (imageView != null && peerId != null && group != null
                     && peerId.equals(group.getPeerId())) {
                  if (result != null) {
                     imageView.setImageBitmap(result);
                  }
                  else {
                     // A null result, from the early returns in composeAvatar, shows the default
                     // group avatar.
                     imageView.setImageResource(R.drawable.default_group_avatar);
                  }
               }
            }
            // Only a task that finished without being cancelled removes itself here.
            compositeTasks.remove(this);
         }

      }
   }

}
