/*
 * Shows an about screen with a fixed title and this app's version name read from the package
 * manager; tapping the header back icon finishes the activity. getData builds a Retrofit client
 * with a scalars converter and the OkHttp client from HttpRetrofit, posts a weather query through
 * the GitHubService interface and logs the raw response body.
 */
package com.velnobex.ui.more;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnobex.R;
import com.velnobex.http.HttpRetrofit;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public class AboutActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageView ivBack;
    private ImageView ivTop;
    private TextView tvCp;
    private TextView tvGs;
    private TextView tvVersion;
    private LinearLayout lyVersion;

    /**
     * The versionName of this app's own package, filled in by init.
     */
    private String version;

    /**
     * Retrofit interface: the data path value is placed before /query, and each map entry becomes
     * a query parameter in the map's iteration order.
     */
    public interface GitHubService {
        @POST("{data}/query")
        Call<String> getString(@Path("data") String data, @QueryMap Map<String, String> params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        init();
    }

    private void init() {
        tvTitle = findViewById(R.id.tvHeader_Title);
        ivBack = findViewById(R.id.ivHeader_Back);
        ivTop = findViewById(R.id.ivAbout_top);
        tvCp = findViewById(R.id.tvAbout_cp);
        tvGs = findViewById(R.id.tvAbout_gs);
        tvVersion = findViewById(R.id.tvAbout_version);
        lyVersion = findViewById(R.id.lyAbout_version);

        tvTitle.setText("关于我们");

        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            // Flags of 0 ask for the basic package info, which includes versionName.
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = packInfo.versionName;
        tvVersion.setText(version);

        ivBack.setOnClickListener(this);
        ivTop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; a click from any other view does nothing.
        switch (v.getId()) {
            case R.id.ivHeader_Back:
                finish();
                break;
        }
    }

    private void getData() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://op.juhe.cn/onebox/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(HttpRetrofit.defaultOkHttpClient())
                .build();

        // LinkedHashMap keeps insertion order, so cityname comes before key in the query string.
        Map<String, String> options = new LinkedHashMap<>();
        options.put("cityname", "上海");
        options.put("key", "YOUR_API_KEY");

        GitHubService service = retrofit.create(GitHubService.class);
        // Passing weather as the path value sends the request to weather/query under the base URL.
        Call<String> call = service.getString("weather", options);
        //通过enqueue发送一个异步请求
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The scalars converter gives the body as a plain String, and on Android Retrofit
                // runs this callback on the main thread.
                Log.d("A", response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }
}
