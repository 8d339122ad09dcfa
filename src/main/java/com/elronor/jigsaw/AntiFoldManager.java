/*
 * Builds shareable media from a JigsawOption's images: a video made of rendered frames (or one
 * cover frame joined with a downloaded video), a tall blurred poster, a nine-tile grid poster, a
 * list of nine split tiles, and a random decorative square image. Most entry points inflate view
 * bindings, fill them from bitmaps loaded through JigsawRepo on AppExecutors background threads,
 * wait on a CountDownLatch for those asynchronous loads, then render the view through
 * ICommonService into a bitmap or an image string. The mini code is added when the preference
 * "js_folder_minicode_swicth" reads "1", which is also its default, except in
 * splitFirstImageAndCreatePoster, which fetches it without checking. Video frame size lives in
 * static fields shared by every instance, while loaded bitmaps and the mini code are cached per
 * instance.
 */
package com.elronor.jigsaw;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.draterex.base.utils.RomProvider;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.compress.CompressHandler;
import com.draterex.dragon.watermark.WatermarkDecorationFactory;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.jigsaw.databinding.ViewAntifold2Binding;
import com.elronor.jigsaw.databinding.ViewAntifold3Binding;
import com.elronor.jigsaw.databinding.ViewAntifold4Binding;
import com.elronor.jigsaw.databinding.ViewAntifold5Binding;
import com.elronor.jigsaw.databinding.ViewAntifoldBinding;
import com.elronor.jigsaw.databinding.ViewAntifoldCreateVideoBinding;
import com.elronor.jigsaw.databinding.ViewAntifoldImg1Binding;
import com.elronor.jigsaw.databinding.ViewAntifoldMineCodeBinding;
import com.elronor.jigsaw.databinding.ViewAntifoldPosterBinding;
import com.elronor.jigsaw.databinding.ViewAntifoldSearchCodeBinding;
import com.elronor.jigsaw.databinding.ViewAntifoldSplitBinding;
import com.elronor.jigsaw.databinding.ViewAntifoldVideoBinding;
import com.elronor.jigsaw.model.JigsawRepo;
import com.elronor.jigsaw.utils.EmojiUtils;
import com.elronor.jigsaw.utils.ImageVideoComposer;
import com.elronor.jigsaw.utils.TextViewLinesUtil;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.util.ImageSplitter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import wego.wgcommon.AppExecutors;

public class AntiFoldManager implements Serializable {
    /**
     * Source of media paths, title, search code, video url and the hasVideo flag read by every
     * builder; set once by the factory and never replaced.
     */
    private JigsawOption option;
    /**
     * Static, so one convertBitmapToVideo call changes the frame size for every instance;
     * handleMultiImage, handleVideo and handleVideoTitle all read these values.
     */
    public static int CREATE_VIDEO_WIDTH = 720;//生成视频的宽度
    public static int CREATE_VIDEO_HEIGHT = 1280;//生成视频的高度
    /**
     * Filled on the first convertBitmapToVideo call and reused afterwards, so later calls skip
     * reloading the images.
     */
    private List<Bitmap> mBitmaps;
    /**
     * Only replaced when a non-null callback is passed, so a call with null reuses the callback
     * from an earlier call.
     */
    public OnCreateVideoCallback mCallback;
    /**
     * Cached mini code so repeated video builds fetch it only once per instance.
     */
    private Bitmap mMineCode;

    private AntiFoldManager(JigsawOption option) {
        this.option = option;
    }

    public static AntiFoldManager create(JigsawOption option) {
        return new AntiFoldManager(option);
    }

    /**
     * Runs the load, split and wait on a background executor, then hands the pieces to
     * composeImages; the result reaches mCallback, not the argument directly.
     */
    public void convertBitmapToVideo(OnCreateVideoCallback callback) {
        if (callback != null) {
            // Frame size follows the top activity's screen unless RomProvider.isLenovoBan() is
            // true; for example a 1080x2340 screen gives 1080 by 2340 - 296 = 2044, since 37 * 8 =
            // 296 is taken off the height.
            CREATE_VIDEO_WIDTH = RomProvider.isLenovoBan() ? 720 : JigsawOption.getScreenWidth(BaseActivity.topActivity());
            CREATE_VIDEO_HEIGHT = RomProvider.isLenovoBan() ? 1280 : JigsawOption.getScreenHeight(BaseActivity.topActivity()) - 37 * 8;
            mCallback = callback;
        }
        AppExecutors.autoExecute(() -> {
            if (mBitmaps == null) {
                mBitmaps = JigsawRepo.getImageBitmaps(option.getMediaPaths());

            }
            // A copy, because handleMultiImage inserts a cover at index 0 and that must not grow
            // the cached mBitmaps on the next call.
            List<Bitmap> bitmaps = new ArrayList<>(mBitmaps);
            Bitmap bitmap = bitmaps.get(0);
            bitmap = ImageSplitter.splitCenter(bitmap);
            // The centered crop of the first image is cut 3 by 3, so getVideoCoverImage gets the
            // nine pieces it indexes from 0 to 7.
            List<ImageSplitter.ImagePiece> pieceList = ImageSplitter.split(bitmap, 3, 3);
            List<String> images = new ArrayList<>();
            if (!pieceList.isEmpty()) {
                // One count, released either right away (cached code or switch off) or from the
                // mini code callback, so composeImages never starts before the code is known.
                CountDownLatch latch = new CountDownLatch(1);
                AtomicReference<Bitmap> mineCodeBitmap = new AtomicReference<>();
                // Never set in this method, so composeImages always receives null for the head
                // bitmap.
                AtomicReference<Bitmap> headBitmap = new AtomicReference<>();
                // The switch defaults to "1", so the mini code is included unless the preference
                // is explicitly set to something else.
                if ("1".equals(PrefsUtils.loadPrefString(BaseActivity.topActivity(), "js_folder_minicode_swicth", "1"))) {
                    if (mMineCode != null) {
                        mineCodeBitmap.set(mMineCode);
                        latch.countDown();
                    } else {
                        JigsawRepo.getMiniCodeBitmap(option, bitmapMiniCode -> {
                            mMineCode = bitmapMiniCode;
                            mineCodeBitmap.set(bitmapMiniCode);
                            latch.countDown();
                        });
                    }

                } else {
                    latch.countDown();
                }
                try {
                    // Blocks this background thread with no timeout until the mini code callback
                    // counts down.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                composeImages(mCallback, pieceList, bitmaps, images, mineCodeBitmap.get(), headBitmap.get());

            }
        });
    }

    private String getWatermark(String file) {
        List baseBeans = null;
        if (option.getWatermarkBeans() != null) {
            baseBeans = WatermarkDecorationFactory.getInstance().createBitmapDecorations(option.getWatermarkBeans());
        }
        return CompressHandler.getInstance().shareCompress(new File(file), true, false, baseBeans, -1L).file.getAbsolutePath();
    }

    /**
     * Rounds the mini code, builds the blurred grid cover, then picks the video path when
     * option.videoUrl is set and the multi-image path otherwise; the cover bitmap becomes the
     * first frame in both.
     */
    private void composeImages(OnCreateVideoCallback callback, List<ImageSplitter.ImagePiece> pieceList, List<Bitmap> bitmaps, List<String> images, Bitmap mineCodeBitmap, Bitmap headBitmap) {
        if (mineCodeBitmap != null) {
            mineCodeBitmap = ImageSplitter.getRoundBitmap(mineCodeBitmap, 350);
        }
        Bitmap bitmap = getVideoCoverImage(bitmaps,pieceList);
        if (!TextUtils.isEmpty(option.videoUrl)) {
            handleVideo(callback, bitmaps, images, mineCodeBitmap, headBitmap, bitmap);
        } else {
            handleMultiImage(callback, bitmaps, images, mineCodeBitmap, bitmap);
        }
    }

    /**
     * Lays pieces 1 to 7 over a dimmed blur of the first image and renders it at 800x988; piece 0
     * only supplies the layout size and piece 8 is not drawn.
     */
    private Bitmap getVideoCoverImage(List<Bitmap> bitmaps, List<ImageSplitter.ImagePiece> pieceList) {
        Activity activity = BaseActivity.topActivity();
        // Without an activity nothing can be inflated, so the raw piece at index 1 is returned, or
        // null when there are fewer than two pieces.
        if (activity == null) {
            if (pieceList != null && pieceList.size() > 1) {
                return pieceList.get(1).bitmap;
            }
            return null;
        }
        ViewAntifoldCreateVideoBinding binding = ViewAntifoldCreateVideoBinding.inflate(LayoutInflater.from(activity));
        binding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(pieceList.get(0).bitmap.getWidth(), pieceList.get(0).bitmap.getHeight()));
        binding.img2.setImageBitmap(pieceList.get(1).bitmap);
        binding.img3.setImageBitmap(pieceList.get(2).bitmap);
        binding.img4.setImageBitmap(pieceList.get(3).bitmap);
        binding.img5.setImageBitmap(pieceList.get(4).bitmap);
        binding.img6.setImageBitmap(pieceList.get(5).bitmap);
        binding.img7.setImageBitmap(pieceList.get(6).bitmap);
        binding.img8.setImageBitmap(pieceList.get(7).bitmap);


        Bitmap bg = ImageSplitter.doBlur(bitmaps.get(0), 100,false);
        binding.bg.setImageBitmap(bg);
        // Image alpha runs from 0 to 255, so 70 draws the blurred background at roughly 27 percent
        // opacity under the pieces.
        binding.bg.setImageAlpha(70);
        return Shadow.getService(ICommonService.class).genViewBitmap(binding.getRoot(),800,988);
    }

    /**
     * headBitmap here is the cover from getVideoCoverImage; it is cropped to the frame ratio (720
     * / 1280 = 0.5625 at the default size) and made frame 0, followed by one frame per source
     * image.
     */
    private void handleMultiImage(OnCreateVideoCallback callback, List<Bitmap> bitmaps, List<String> images, Bitmap mineCodeBitmap, Bitmap headBitmap) {
        // 首先，将首图居中裁剪
        Bitmap firstBitmap = ImageSplitter.splitByRatio(headBitmap, (float) CREATE_VIDEO_WIDTH / CREATE_VIDEO_HEIGHT);
        bitmaps.add(0, firstBitmap);
        // After the insert, index 1 holds the original first image, which serves as the round user
        // icon on every frame.
        Bitmap userIconBitmap = bitmaps.get(1);
        for (int i = 0; i < bitmaps.size(); i++) {
            ViewAntifoldSearchCodeBinding binding = getViewAntiFoldSearchCodeBinding(mineCodeBitmap, userIconBitmap, bitmaps.get(i));
            // Only the cover frame may carry the title; every other frame hides the title area.
            if (i == 0) {
                handleVideoTitle(firstBitmap, mineCodeBitmap != null, binding);
            } else {
                binding.titleLay.setVisibility(View.GONE);
            }
            images.add(Shadow.getService(ICommonService.class).genViewBitmapUrl(binding.getRoot(), CREATE_VIDEO_WIDTH, CREATE_VIDEO_HEIGHT));
        }
        // The frame strings go to the composer in list order, and the result is posted to the main
        // thread with the first frame as the cover.
        ImageVideoComposer.composeImagesToVideo(BaseActivity.topActivity(), option, images, outputPath -> AppExecutors.mainThread().execute(() -> {
            if (callback != null) {
                callback.onCreateImage(outputPath, images.get(0));
            }
        }));
    }

    private void handleVideoTitle(Bitmap headBitmap, boolean hasMiniCode, ViewAntifoldSearchCodeBinding binding) {
        if (!TextUtils.isEmpty(option.sourceTitle) && NodeConfig.isUnFoldTextOpen()) {
            //视频时仅支持一张图，则图占 540px，其他占用系统预留空间
            int imgRalativeHeight = (int) (((float) CREATE_VIDEO_HEIGHT / headBitmap.getHeight()) * 540);
            //剩余空间就是用来填充标题的
            int titleRalativeHeight = CREATE_VIDEO_HEIGHT - imgRalativeHeight - JigsawOption.dip2px(BaseActivity.topActivity(), hasMiniCode ? 90 : 20) - JigsawOption.dip2px(BaseActivity.topActivity(), 20);
            // When the image and fixed areas already fill the frame, the title is hidden instead
            // of given a zero or negative height.
            if (titleRalativeHeight > 0) {
                binding.titleLay.getLayoutParams().height = JigsawOption.dip2px(BaseActivity.topActivity(), 20) + titleRalativeHeight;
                binding.titleTv.setText(option.sourceTitle);
                int lines = (int) (titleRalativeHeight / (binding.titleTv.getLineHeight() + binding.titleTv.getLineSpacingExtra()));
                binding.titleTv.setMaxLines(lines - 1);//存在BUG，行数要少一行
                binding.titleLay.setVisibility(View.VISIBLE);
            } else {
                binding.titleLay.setVisibility(View.GONE);
            }
        } else {
            binding.titleLay.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a single title frame from the cropped cover, then appends the downloaded video so the
     * composer joins frame and clip. userIconBitmap is only used when bitmaps is empty.
     */
    private void handleVideo(OnCreateVideoCallback callback, List<Bitmap> bitmaps, List<String> images, Bitmap mineCodeBitmap, Bitmap userIconBitmap, Bitmap headBitmap) {
        Bitmap imageBitmap = bitmaps.isEmpty() ? userIconBitmap : bitmaps.get(0);
        Bitmap cropedHeadBitmap = ImageSplitter.splitByRatio(headBitmap, (float) CREATE_VIDEO_WIDTH / CREATE_VIDEO_HEIGHT);
        ViewAntifoldSearchCodeBinding binding = getViewAntiFoldSearchCodeBinding(mineCodeBitmap, imageBitmap, cropedHeadBitmap);
        handleVideoTitle(cropedHeadBitmap, mineCodeBitmap != null, binding);
        String topImageUrl = Shadow.getService(ICommonService.class).genViewBitmapUrl(binding.getRoot(), CREATE_VIDEO_WIDTH, CREATE_VIDEO_HEIGHT);
        images.add(topImageUrl);
        // Glide's blocking get() downloads the file, so this runs on another background executor.
        AppExecutors.autoExecute(() -> {
            try {
                File file = Glide.with(BaseActivity.topActivity()).load(option.videoUrl).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                // The cached download path gets ".mp4" appended before being passed as the second
                // composer input.
                images.add(file.getAbsolutePath() + ".mp4");
                ImageVideoComposer.composeImagesToVideo(BaseActivity.topActivity(), option, images, outputPath -> AppExecutors.mainThread().execute(() -> {
                    if (callback != null) {
                        callback.onCreateImage(outputPath, topImageUrl);
                    }
                }));
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Builds one video frame: a frame-sized layout with search code, user icon, optional mini code
     * band and main image.
     */
    private ViewAntifoldSearchCodeBinding getViewAntiFoldSearchCodeBinding(Bitmap mineCodeBitmap, Bitmap userIconBitmap, Bitmap bitmap) {
        Bitmap bmUserIcon = ImageSplitter.makeRoundCorner(userIconBitmap);
        ViewAntifoldSearchCodeBinding binding = ViewAntifoldSearchCodeBinding.inflate(LayoutInflater.from(BaseActivity.topActivity()));
        binding.contentLay.setLayoutParams(new ViewGroup.LayoutParams(CREATE_VIDEO_WIDTH, CREATE_VIDEO_HEIGHT));
        setSearchCode(binding.textAntifold);
        if (mineCodeBitmap != null) {
            // A 70dp band when a mini code exists and a zero-height band otherwise, which
            // handleVideoTitle mirrors with its 90 versus 20 dip reserve.
            binding.miniCodeLay.getLayoutParams().height = JigsawOption.dip2px(BaseActivity.topActivity(), 70);
            binding.mineCode.setImageBitmap(mineCodeBitmap);
        } else {
            binding.miniCodeLay.getLayoutParams().height = 0;
        }
        binding.userIcon.setImageBitmap(bmUserIcon);
        //竖图按视频比例居中裁剪
        if (bitmap.getWidth() < bitmap.getHeight()) {
            bitmap = ImageSplitter.splitByRatio(bitmap, (float) CREATE_VIDEO_WIDTH / CREATE_VIDEO_HEIGHT);
        }
        binding.image.setImageBitmap(bitmap);
        return binding;
    }


    /**
     * 创建折叠海报
     *
     * @param callback
     */
    public void unFoldCreatePoster(JigsawOption.OnCreateImageCallback callback) {

        // Inflated on the calling thread, before the background work begins.
        ViewAntifoldPosterBinding binding = ViewAntifoldPosterBinding.inflate(LayoutInflater.from(BaseActivity.topActivity()));
        AppExecutors.autoExecute(() -> {
            String image = "";
            if (option.getMediaPaths() != null && !option.getMediaPaths().isEmpty()) {
                image = option.getMediaPaths().get(0);
            }

            // With no first media path the method returns and the callback is never called.
            if (TextUtils.isEmpty(image)) {
                return;
            }

            // Written by loadBlurBg and read as the render height; if the blur has not finished
            // within the wait it is still 0.
            AtomicInteger contentHeight = new AtomicInteger();

            //首先加载模糊背景图
            CountDownLatch latch = new CountDownLatch(3);
            loadBlurBg(binding, image, contentHeight, latch);
            //加载小程序码
            loadUnfoldPosterMiniCode(binding, latch);
            //加载用户头像
            loadUserHead(binding, image, latch);
            try {
                latch.await(20 * 1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (callback != null) {
                // Rendered 1200px wide, with the height chosen by loadBlurBg.
                callback.onCreateImage(Shadow.getService(ICommonService.class).genViewBitmapUrl(binding.getRoot(), 1200, contentHeight.get()));
            }

        });
    }

    /**
     * With a title, the poster is first rendered with the sharp centered image, then blurred and
     * used as the whole background, so the title sits on the blur; without a title only the source
     * image is blurred and shown, and the height is fixed at 1200.
     */
    private void loadBlurBg(ViewAntifoldPosterBinding binding, String image, AtomicInteger contentHeight, CountDownLatch latch) {
        JigsawRepo.loadBitmap(image, false, bitmap1 -> {
            Bitmap center1 = ImageSplitter.splitCenter(bitmap1);
            binding.unfoldBg.setImageBitmap(center1);
            if (!TextUtils.isEmpty(option.sourceTitle) && NodeConfig.isUnFoldTextOpen()) {
                binding.titleText.setText(option.sourceTitle);
                //先隐藏标题区域，防止模糊画面错位
                binding.titleLay.setVisibility(View.INVISIBLE);
                // Title height is its line count at 960px width times line height, plus 194 and
                // 50; for example 3 lines of 60px give 180 + 244 = 424, so contentHeight becomes
                // 1624.
                int titleWH = (int) (TextViewLinesUtil.getTextViewLines(binding.titleText, 960) * (binding.titleText.getLineHeight() + binding.titleText.getLineSpacingExtra()) + 194.0F
                        + 50.0F);
                contentHeight.set(titleWH + 1200);
                ImageSplitter.doBlurSync(Shadow.getService(ICommonService.class).genViewBitmap(binding.getRoot(), 1200, contentHeight.get()), 75, false, bitmap -> {
                    binding.contentLay.setBackground(new BitmapDrawable(bitmap));
                    binding.unfoldBg.setVisibility(View.GONE);
                    binding.titleLay.setVisibility(View.VISIBLE);
                    // The spacer reserves room below the title for the image area drawn by
                    // loadUserHead.
                    binding.spaceLay.getLayoutParams().height = 1250;
                    binding.spaceLay.setVisibility(View.VISIBLE);
                    setSearchCode(binding.textAntifold);
                    // Counted down only after the blur callback has updated the views, so the
                    // final render sees the finished background.
                    latch.countDown();
                });
            } else {
                ImageSplitter.doBlurSync(bitmap1, 50, false, bitmap -> {
                    binding.unfoldBg.setVisibility(View.VISIBLE);
                    binding.unfoldBg.setImageBitmap(bitmap);
                    binding.titleLay.setVisibility(View.GONE);
                    contentHeight.set(1200);
                    binding.spaceLay.getLayoutParams().height = 1200;
                    binding.spaceLay.setVisibility(View.VISIBLE);
                    setSearchCode(binding.textAntifold);
                    latch.countDown();
                });
            }
        });
    }

    /**
     * Shows option.searchCode in the given view, or hides the view when the code is null or empty.
     */
    private void setSearchCode(TextView textAntifold) {
        if (!TextUtils.isEmpty(option.searchCode)) {
            textAntifold.setVisibility(View.VISIBLE);
            textAntifold.setText(option.searchCode);
        } else {
            textAntifold.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the rounded user icon and a rounded crop of the centered image; when rounding yields
     * null the image view keeps its previous content, but the latch is always counted down.
     */
    private void loadUserHead(ViewAntifoldPosterBinding binding, String image, CountDownLatch latch) {
        JigsawRepo.loadBitmap(image, false, false, bitmap -> {
            Bitmap bitmap_radius = ImageSplitter.makeRoundCorner(bitmap);
            binding.userIcon.setImageBitmap(bitmap_radius);
            Bitmap bitmap_clip = ImageSplitter.cutBitmapByEdge(ImageSplitter.splitCenter(bitmap), 980.0F, 110);
            Bitmap bitmap_round = ImageSplitter.makeRoundCorner(bitmap_clip);
            if (bitmap_round != null) {
                binding.unfoldImg.setImageBitmap(bitmap_round);
            }
            latch.countDown();
        });
    }

    /**
     * Counts the latch down on every path, including a null code and the switch being off, so the
     * poster wait never relies on the timeout for this step.
     */
    private void loadUnfoldPosterMiniCode(ViewAntifoldPosterBinding binding, CountDownLatch latch) {
        if ("1".equals(PrefsUtils.loadPrefString(BaseActivity.topActivity(), "js_folder_minicode_swicth", "1"))) {
            JigsawRepo.getMiniCodeBitmap(option, bitmapMiniCode -> {
                if (bitmapMiniCode != null) {
                    binding.miniCodeLay.setVisibility(View.VISIBLE);
                    // The mini code is rounded here with 330.0F, while the video path uses 350.
                    Bitmap mineCodeRound = ImageSplitter.getRoundBitmap(bitmapMiniCode, 330.0F);
                    binding.mineCode.setImageBitmap(mineCodeRound);
                } else {
                    binding.miniCodeLay.setVisibility(View.GONE);
                }
                latch.countDown();
            });
        } else {
            binding.miniCodeLay.setVisibility(View.GONE);
            latch.countDown();
        }

    }

    /**
     * 九宫格拆分
     *
     * @param callback
     */
    public void splitFirstImageAndCreatePoster(JigsawOption.OnCreateImageCallback callback) {

       // Renders a grid poster: the first image cut into nine tiles, a bottom row of all source
       // images, the mini code and the first image, drawn at 1600x1976.
       ViewAntifold5Binding binding;

        binding = ViewAntifold5Binding.inflate(LayoutInflater.from(BaseActivity.topActivity()));
        binding.codeTv.setText("长按小程序码\n\uD83D\uDC49看高清大图");

        AppExecutors.autoExecute(() -> {
            String image = "";
            if (option.getMediaPaths() != null && !option.getMediaPaths().isEmpty()) {
                image = option.getMediaPaths().get(0);
            }

            if (TextUtils.isEmpty(image)) {
                return;
            }

            // One count for the grid and bottom row, one for the mini code followed by the first
            // image; the wait gives up after 20 seconds.
            CountDownLatch latch = new CountDownLatch(2);

            ViewAntifold5Binding finalBinding = binding;
            String finalImage = image;

            //加载九宫格图片和底部图片
            AppExecutors.autoExecute(() -> {
                List<String> images = option.getMediaPaths();
                List<Bitmap> bitmaps = JigsawRepo.getImageBitmaps(images);
                AppExecutors.mainThread().execute(() -> {
                    // Assumes getImageBitmaps returns at least one bitmap.
                    Bitmap bitmap = bitmaps.get(0);
                    bitmap = ImageSplitter.splitCenter(bitmap);
                    List<ImageSplitter.ImagePiece> pieceList = ImageSplitter.split(bitmap, 3, 3);
                    // The tiles are set only when the split gives nine or more pieces; otherwise
                    // the grid views keep their layout defaults.
                    if (!pieceList.isEmpty() && pieceList.size() >= 9) {
                        finalBinding.img1.setImageBitmap(pieceList.get(0).bitmap);
                        finalBinding.img2.setImageBitmap(pieceList.get(1).bitmap);
                        finalBinding.img3.setImageBitmap(pieceList.get(2).bitmap);
                        finalBinding.img4.setImageBitmap(pieceList.get(3).bitmap);
                        finalBinding.img5.setImageBitmap(pieceList.get(4).bitmap);
                        finalBinding.img6.setImageBitmap(pieceList.get(5).bitmap);
                        finalBinding.img7.setImageBitmap(pieceList.get(6).bitmap);
                        finalBinding.img8.setImageBitmap(pieceList.get(7).bitmap);
                        finalBinding.img9.setImageBitmap(pieceList.get(8).bitmap);
                        finalBinding.imgPlay.setVisibility(option.hasVideo ? View.VISIBLE : View.GONE);
                    }

                    // Every child of bottomView must be an ImageView; images repeat by index
                    // modulo their count, e.g. five views and two images show 0, 1, 0, 1, 0.
                    for (int i = 0; i < finalBinding.bottomView.getChildCount(); i++) {
                        ImageView imageView = (ImageView) finalBinding.bottomView.getChildAt(i);
                        imageView.setImageBitmap(bitmaps.get(i % bitmaps.size()));
                    }
                    latch.countDown();
                });
            });

            //加载小程序码
            JigsawRepo.getMiniCodeBitmap(option, bitmapMiniCode -> {
                finalBinding.mineCode.setImageBitmap(bitmapMiniCode);
                //加载首图
                JigsawRepo.loadBitmap(finalImage, true, bitmap -> {
                    finalBinding.goodsImg.setImageBitmap(bitmap);
                    latch.countDown();
                });
            });

            try {
                latch.await(20 * 1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (callback != null) {
                callback.onCreateImage(Shadow.getService(ICommonService.class).genViewBitmapUrl(finalBinding.getRoot(), 1600, 1976));
            }

        });
    }

    /**
     * 将首图拆成九张图
     */
    public void splitFirstImage(OnCreate9ImageCallback callback) {
        if ("1".equals(PrefsUtils.loadPrefString(BaseActivity.topActivity(), "js_folder_minicode_swicth", "1"))) {
            splitFirstImageByCode(callback);
        } else {
            splitFirstImageWithBlur(callback);
        }
    }

    /**
     * Collects nine tile strings and one mini code tile, then replaces a random corner tile with
     * the mini code tile on the main thread.
     */
    private void splitFirstImageByCode(OnCreate9ImageCallback callback) {
        AppExecutors.autoExecute(() -> {
            String image = "";
            if (option.getMediaPaths() != null && !option.getMediaPaths().isEmpty()) {
                image = option.getMediaPaths().get(0);
            }
            if (TextUtils.isEmpty(image)) {
                return;
            }
            CountDownLatch latch = new CountDownLatch(2);
            List<String> images = new ArrayList<>();

            //获取第一张图片并等分成九张
            handleSplitFirstTo9Image(image, latch, images);

            //绘制小程序码和标题
            List<String> miniCodeList = handleSplitFirstMiniCodeAndTitle(image, latch);

            try {
                latch.await(20 * 1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            AppExecutors.mainThread().execute(() -> {

                //小程序码随机贴到四个角中的一个
                int[] POSITION = new int[]{0, 2, 6, 8};

                // When either load produced nothing, the grid is delivered without a mini code
                // tile.
                if (!images.isEmpty() && !miniCodeList.isEmpty()) {
                    String miniUrl = miniCodeList.get(0);
                    int seed = EmojiUtils.getRandomByLength(POSITION.length);
                    int position = POSITION[seed];
                    images.remove(position);
                    images.add(position, miniUrl);
                }
                if (callback != null) {
                    callback.onCreateImage(images);
                }
            });

        });
    }

    /**
     * Adds one string per piece in split order; the latch is counted down even when the split is
     * empty, so the wait does not stall.
     */
    private void handleSplitFirstTo9Image(String image, CountDownLatch latch, List<String> images) {
        JigsawRepo.loadBitmap(image, false, bitmap -> {
            Bitmap center = ImageSplitter.splitCenter(bitmap);
            List<ImageSplitter.ImagePiece> pieceList = ImageSplitter.split(center, 3, 3);
            if (!pieceList.isEmpty()) {

                for (int i = 0; i < pieceList.size(); i++) {
                    ImageSplitter.ImagePiece imagePiece = pieceList.get(i);
                    // Index 4 is the center of a 3 by 3 grid; with a video that tile gets the
                    // video overlay and a 1080x1080 render.
                    if (i == 4 && option.hasVideo) {
                        ViewAntifoldVideoBinding videoBinding = ViewAntifoldVideoBinding.inflate(LayoutInflater.from(BaseActivity.topActivity()));
                        videoBinding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(imagePiece.bitmap.getWidth(), imagePiece.bitmap.getHeight()));
                        videoBinding.img5.setImageBitmap(pieceList.get(i).bitmap);
                        images.add(Shadow.getService(ICommonService.class).genViewBitmapUrl(videoBinding.getRoot(), 1080, 1080));
                    } else {
                        Bitmap bitmapi = pieceList.get(i).bitmap;
                        // Plain tiles are rendered at the uncropped source width and height.
                        images.add(Shadow.getService(ICommonService.class).genViewBitmapUrl(bitmapi, bitmap.getWidth(), bitmap.getHeight()));
                    }
                }
            }
            latch.countDown();
        });
    }

    /**
     * Builds a 1200x1200 tile with the mini code, the first image and, when titles are enabled and
     * a title exists, the title; without a title the code and image are enlarged to fill the
     * space.
     */
    private List<String> handleSplitFirstMiniCodeAndTitle(String image, CountDownLatch latch) {
        List<String> miniCodeList = new ArrayList<>();
        JigsawRepo.getMiniCodeBitmap(option, bitmapMiniCode -> {
            ViewAntifoldMineCodeBinding mineCodeBinding = ViewAntifoldMineCodeBinding.inflate(LayoutInflater.from(BaseActivity.topActivity()));
            mineCodeBinding.mineCode.setImageBitmap(bitmapMiniCode);
            mineCodeBinding.codeText.setText("长按小程序码看更多");
            LinearLayout.LayoutParams layoutParamsMini = (LinearLayout.LayoutParams) mineCodeBinding.mineLay.getLayoutParams();
            LinearLayout.LayoutParams layoutParamsText = (LinearLayout.LayoutParams) mineCodeBinding.codeText.getLayoutParams();
            if (TextUtils.isEmpty(option.sourceTitle) || !NodeConfig.isUnFoldTextOpen()) {
                //没有标题时，布局向上移动，与九宫格视觉垂直居中
                layoutParamsMini.width = 544;
                layoutParamsMini.height = 544;
                layoutParamsMini.topMargin = 0;
                layoutParamsText.topMargin = 64;
                mineCodeBinding.goodsImg.getLayoutParams().width = 240;
                mineCodeBinding.goodsImg.getLayoutParams().height = 240;
                mineCodeBinding.codeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60);
                mineCodeBinding.titleText.setVisibility(View.GONE);
                mineCodeBinding.tvFlag.setVisibility(View.GONE);
            } else {
                layoutParamsMini.width = 320;
                layoutParamsMini.height = 320;
                layoutParamsMini.topMargin = 64;
                mineCodeBinding.goodsImg.getLayoutParams().width = 140;
                mineCodeBinding.goodsImg.getLayoutParams().height = 140;
                layoutParamsText.topMargin = 24;
                mineCodeBinding.codeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38);
                mineCodeBinding.titleText.setText(option.sourceTitle);
                mineCodeBinding.titleText.setVisibility(View.VISIBLE);
                mineCodeBinding.tvFlag.setVisibility(View.VISIBLE);
            }

            // The latch is counted down only after this second, nested load finishes and the tile
            // is stored.
            JigsawRepo.loadBitmap(image, true, bitmapCode -> {
                mineCodeBinding.goodsImg.setImageBitmap(bitmapCode);
                miniCodeList.add(Shadow.getService(ICommonService.class).genViewBitmapUrl(mineCodeBinding.getRoot(), 1200, 1200));
                latch.countDown();
            });
        });
        return miniCodeList;
    }

    /**
     * Runs the first steps on the calling thread; the callback from getBitmapByView runs on a
     * background thread, which then waits on this latch.
     */
    private void splitFirstImageWithBlur(OnCreate9ImageCallback callback) {
        String image = "";
        if (option.getMediaPaths() != null && !option.getMediaPaths().isEmpty()) {
            image = option.getMediaPaths().get(0);
        }
        if (TextUtils.isEmpty(image)) {
            return;
        }
        getBitmapByView(image, bitmap -> {
            CountDownLatch latch = new CountDownLatch(1);
            List<String> images = new ArrayList<>();

            //获取第一张图片并等分成九张
            AppExecutors.autoExecute(() -> {
                // The input is the 1080x1080 composite from getBitmapByView, so every tile here is
                // rendered at 1080x1080.
                Bitmap center = ImageSplitter.splitCenter(bitmap);
                List<ImageSplitter.ImagePiece> pieceList = ImageSplitter.split(center, 3, 3);
                if (!pieceList.isEmpty()) {

                    for (int i = 0; i < pieceList.size(); i++) {
                        ImageSplitter.ImagePiece imagePiece = pieceList.get(i);
                        if (i == 4 && option.hasVideo) {
                            ViewAntifoldVideoBinding videoBinding = ViewAntifoldVideoBinding.inflate(LayoutInflater.from(BaseActivity.topActivity()));
                            videoBinding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(imagePiece.bitmap.getWidth(), imagePiece.bitmap.getHeight()));
                            videoBinding.img5.setImageBitmap(pieceList.get(i).bitmap);
                            images.add(Shadow.getService(ICommonService.class).genViewBitmapUrl(videoBinding.getRoot(), bitmap.getWidth(), bitmap.getHeight()));
                        } else {
                            //首图带搜索口令
                            if (i == 0) {
                                ViewAntifoldImg1Binding img1 = ViewAntifoldImg1Binding.inflate(LayoutInflater.from(BaseActivity.topActivity()));
                                setSearchCode(img1.textAntifold);
                                img1.img1.setImageBitmap(pieceList.get(i).bitmap);
                                images.add(Shadow.getService(ICommonService.class).genViewBitmapUrl(img1.getRoot(), bitmap.getWidth(), bitmap.getHeight()));
                            } else {
                                Bitmap bitmapi = pieceList.get(i).bitmap;
                                images.add(Shadow.getService(ICommonService.class).genViewBitmapUrl(bitmapi, bitmap.getWidth(), bitmap.getHeight()));
                            }
                        }
                    }
                }
                latch.countDown();
            });

            try {
                latch.await(20 * 1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The tile list is delivered on the main thread even if the 20-second wait ended
            // early.
            AppExecutors.mainThread().execute(() -> {
                if (callback != null) {
                    callback.onCreateImage(images);
                }
            });
        });
    }

    /**
     * Renders a 1080x1080 composite of a blurred background and a rounded, clipped copy of the
     * image, and passes it to the callback on the background thread.
     */
    private void getBitmapByView(String image, JigsawRepo.IGetBitmap callback) {
        ViewAntifoldSplitBinding binding = ViewAntifoldSplitBinding.inflate(LayoutInflater.from(BaseActivity.topActivity()));
        AppExecutors.autoExecute(() -> {
            // Two counts: the blurred background and the clipped image; after 20 seconds the
            // render goes ahead with whichever has arrived.
            CountDownLatch latch = new CountDownLatch(2);
            //加载模糊背景图
            JigsawRepo.loadBlurBitmap(image, 50, bitmap1 -> {
                binding.unfoldBg.setImageBitmap(bitmap1);
                latch.countDown();
            });
            //加载原图
            JigsawRepo.loadBitmap(image, false, false, bitmap -> {
                Bitmap bitmap_clip = ImageSplitter.cutBitmapByEdge(ImageSplitter.splitCenter(bitmap), 980.0F, 110);
                Bitmap bitmap_round = ImageSplitter.makeRoundCorner(bitmap_clip);
                binding.unfoldImg.setImageBitmap(bitmap_round);
                latch.countDown();
            });
            try {
                latch.await(20 * 1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // With a null callback nothing is rendered.
            if (callback != null) {
                Bitmap bitmap = Shadow.getService(ICommonService.class).genViewBitmap(binding.getRoot(), 1080, 1080);
                callback.onBitmap(bitmap);
            }

        });
    }

    /**
     * Unlike the other builders this one runs synchronously and needs a non-null callback, which
     * receives null when activity is null.
     */
    public void createAntiFoldImage(Activity activity, JigsawOption.OnCreateImageCallback callback) {
        if (activity == null) {
            callback.onCreateImage(null);
            return;
        }
        View view = null;
        // One of four layouts is picked at random; any value other than 0, 1 or 2 falls to the
        // fourth layout.
        int randomByLength = EmojiUtils.getRandomByLength(4);
        if (randomByLength == 0) {
            ViewAntifoldBinding viewAntifoldBinding = ViewAntifoldBinding.inflate(activity.getLayoutInflater());
            viewAntifoldBinding.lineAntifold.setText(EmojiUtils.getEmojiText());
            view = viewAntifoldBinding.getRoot();
        } else if (randomByLength == 1) {
            ViewAntifold2Binding binding = ViewAntifold2Binding.inflate(activity.getLayoutInflater());
            binding.lineAntifold.setText(EmojiUtils.getEmojiText());
            view = binding.getRoot();
        } else if (randomByLength == 2) {
            ViewAntifold3Binding binding = ViewAntifold3Binding.inflate(activity.getLayoutInflater());
            binding.lineAntifold.setText(EmojiUtils.getEmojiText());
            binding.lineAntifold2.setText(EmojiUtils.getEmojiText());
            view = binding.getRoot();
        } else {
            ViewAntifold4Binding binding = ViewAntifold4Binding.inflate(activity.getLayoutInflater());
            binding.lineAntifold.setText(EmojiUtils.getEmojiText());
            binding.lineAntifold2.setText(EmojiUtils.getEmojiText());
            view = binding.getRoot();
        }
        // Rendered as a square whose sides equal the activity's screen width.
        callback.onCreateImage(Shadow.getService(ICommonService.class).genViewBitmapUrl(view, JigsawOption.getScreenWidth(activity), JigsawOption.getScreenWidth(activity)));
    }


    /**
     * Receives the composed video path and the cover frame string.
     */
    public interface OnCreateVideoCallback {
        void onCreateImage(String videoPath, String cover);
    }

    /**
     * Receives the tile strings in grid order, index 0 first.
     */
    public interface OnCreate9ImageCallback {
        void onCreateImage(List<String> images);
    }


}
