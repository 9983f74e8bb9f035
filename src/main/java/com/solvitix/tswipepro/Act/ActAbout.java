/*
 * Shows an about screen with an up arrow in its toolbar and a set of rows, each opening an outside
 * destination: a web page, an email composer, a store listing and several social pages. onCreate
 * runs setup in a fixed order: theme and logger first, then the layout, then view lookup, toolbar
 * setup and click listeners. Each step reads fields that the step before it filled. Each helper
 * and listener catches its own exceptions and passes the message to the shared ErrorLogger with
 * the shared context, so a failing step is logged and the rest of onCreate goes on.
 */
package com.solvitix.tswipepro.Act;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solvitix.tswipepro.Cls.ErrorLogger;
import com.solvitix.tswipepro.Cls.ThemeHelper;
import com.solvitix.tswipepro.R;

public class ActAbout extends AppCompatActivity
{
    /**
     * Row views are filled by initVariables and stay null until then, so listeners can only be
     * attached after that call.
     */
    private RelativeLayout emailLayout;
    /**
     * Created in initTheme, and every catch block in this class writes through it.
     */
    private ErrorLogger logger;
    private RelativeLayout playLayout;
    private RelativeLayout facebookLayout;
    private RelativeLayout instagramLayout;
    private RelativeLayout youtubeLayout;
    /**
     * Base context taken in initTheme and passed to every logError call.
     */
    private Context context;
    private RelativeLayout webLayout;
    private Toolbar toolbar;

    private void initVariables()
    {
        try
        {
            // Must run after setContentView, because findViewById searches only the inflated
            // content view and returns null before it exists.
            this.toolbar = findViewById(R.id.tlbr_lytactabout);
            this.webLayout = findViewById(R.id.rltlytweb_lytabout);
            this.emailLayout = findViewById(R.id.rltlytemail_lytabout);
            this.playLayout = findViewById(R.id.rltlytplay_lytabout);
            this.facebookLayout = findViewById(R.id.rltlytfacebook_lytabout);
            this.instagramLayout = findViewById(R.id.rltlytinstagram_lytabout);
            this.youtubeLayout = findViewById(R.id.rltlytyoutube_lytabout);
        }
        catch (Exception E)
        {
            this.logger.logError(this.context, "ActAbout", "inizialize_var", E.getMessage());
        }
    }

    /**
     * Wraps toolbar setup in its own catch, so a toolbar failure is logged under this tag and
     * onCreate carries on.
     */
    private void inizialize_layout()
    {
        try
        {
            initToolbar();
        }
        catch (Exception E)
        {
            this.logger.logError(this.context, "ActAbout", "inizialize_layout", E.getMessage());
        }
    }

    private void initToolbar()
    {
        try
        {
            // Makes the layout's toolbar the action bar. The null check means the up arrow is only
            // enabled when an action bar actually results.
            setSupportActionBar(this.toolbar);
            if (getSupportActionBar() != null)
            {
                // Shows the up arrow, whose press reaches onOptionsItemSelected as
                // android.R.id.home.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        }
        catch (Exception E)
        {
            this.logger.logError(this.context, "ActAbout", "inizialize_toolbar", E.getMessage());
        }
    }

    private void initTheme()
    {
        try
        {
            // Context and logger are set before the theme call, so a failure inside it can still
            // be logged.
            this.context = getBaseContext();
            this.logger = new ErrorLogger();
            // ThemeHelper chooses the style from the context, and setTheme has to run before any
            // views are inflated for the style to apply.
            setTheme(new ThemeHelper().getThemeStyle(this.context));
        }
        catch (Exception E)
        {
            this.logger.logError(this.context, "ActAbout", "inizialize_theme", E.getMessage());
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        // initTheme comes before super.onCreate and setContentView so the chosen theme governs the
        // inflated layout. It also creates the logger that every later catch needs.
        initTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lytactabout);
        try
        {
            // Order matters: views must be found before the toolbar is installed and before
            // listeners are attached to them.
            initVariables();
            inizialize_layout();
            initClickListeners();
        }
        catch (Exception E)
        {
            this.logger.logError(this.context, "ActAbout", "onCreate", E.getMessage());
        }
    }

    private void initClickListeners()
    {
        try
        {
            // Each row builds a fresh ACTION_VIEW intent for a fixed address and lets the system
            // choose the app that handles it.
            this.webLayout.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    try
                    {
                        Intent viewIntent = new Intent();
                        viewIntent.setAction(Intent.ACTION_VIEW);
                        viewIntent.setData(Uri.parse("http://appdev.example/"));
                        // If no app can handle the intent, startActivity throws and the catch logs
                        // it instead of ending the app.
                        ActAbout.this.startActivity(viewIntent);
                    }
                    catch (Exception E)
                    {
                        ActAbout.this.logger.logError(ActAbout.this.context, "rltlytweb", "setOnClickListener", E.getMessage());
                    }
                }
            });
            this.emailLayout.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    try
                    {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        // The message/rfc822 type narrows the handlers to apps that send email.
                        sendIntent.setType("message/rfc822");
                        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@appdev.example"});
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, ActAbout.this.getResources().getString(R.string.str_emailsubject_lytactabout));
                        // The chooser wraps the send intent so the user picks among the matching
                        // apps.
                        Intent chooserIntent = Intent.createChooser(sendIntent, ActAbout.this.getResources().getString(R.string.str_emailtitle_lytactabout));
                        // resolveActivity reports whether any app accepts the send intent. Only
                        // then is the chooser shown; otherwise the bare intent is started, and any
                        // failure from that falls to the catch.
                        if (sendIntent.resolveActivity(ActAbout.this.getPackageManager()) != null)
                        {
                            ActAbout.this.startActivity(chooserIntent);
                        } else
                        {
                            ActAbout.this.startActivity(sendIntent);
                        }
                    }
                    catch (Exception E)
                    {
                        ActAbout.this.logger.logError(ActAbout.this.context, "rltlytemail", "setOnClickListener", E.getMessage());
                    }
                }
            });
            this.playLayout.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    try
                    {
                        Intent viewIntent = new Intent();
                        viewIntent.setAction(Intent.ACTION_VIEW);
                        viewIntent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                        ActAbout.this.startActivity(viewIntent);
                    }
                    catch (Exception E)
                    {
                        ActAbout.this.logger.logError(ActAbout.this.context, "rltlytplay", "setOnClickListener", E.getMessage());
                    }
                }
            });
            this.facebookLayout.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    try
                    {
                        Intent viewIntent = new Intent();
                        viewIntent.setAction(Intent.ACTION_VIEW);
                        viewIntent.setData(Uri.parse("https://www.facebook.com/appdev/"));
                        ActAbout.this.startActivity(viewIntent);
                    }
                    catch (Exception E)
                    {
                        ActAbout.this.logger.logError(ActAbout.this.context, "rltlytfacebook", "setOnClickListener", E.getMessage());
                    }
                }
            });
            this.instagramLayout.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    try
                    {
                        Intent viewIntent = new Intent();
                        viewIntent.setAction(Intent.ACTION_VIEW);
                        viewIntent.setData(Uri.parse("https://www.instagram.com/appdev/"));
                        ActAbout.this.startActivity(viewIntent);
                    }
                    catch (Exception E)
                    {
                        ActAbout.this.logger.logError(ActAbout.this.context, "rltlytweb", "setOnClickListener", E.getMessage());
                    }
                }
            });
            this.youtubeLayout.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    try
                    {
                        Intent viewIntent = new Intent();
                        viewIntent.setAction(Intent.ACTION_VIEW);
                        viewIntent.setData(Uri.parse("https://www.youtube.com/channel/CHANNEL_ID"));
                        ActAbout.this.startActivity(viewIntent);
                    }
                    catch (Exception E)
                    {
                        ActAbout.this.logger.logError(ActAbout.this.context, "rltlytweb", "setOnClickListener", E.getMessage());
                    }
                }
            });
        }
        catch (Exception E)
        {
            this.logger.logError(this.context, "ActAbout", "inizialize_click", E.getMessage());
        }
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        try
        {
            // Only the up arrow is handled here, by closing the screen. The superclass result is
            // returned for every item, home included.
            if (item.getItemId() == android.R.id.home)
            {
                finish();
            }
        }
        catch (Exception E)
        {
            this.logger.logError(this.context, "ActAbout", "onOptionsItemSelected", E.getMessage());
        }
        return super.onOptionsItemSelected(item);
    }
}
