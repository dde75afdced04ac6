/*
 * Keeps a logcat process writing this app's log to a file under Alarm_app/log on external storage.
 * killStaleLogcat is the entry point. It creates the folder, deletes the log file once it reaches
 * 1 MB, then runs ps and reads its output on a ProcessOutputReader thread. That thread kills each
 * process named logcat and, once the output ends, starts a new logcat. The new logcat writes
 * timestamped lines, keeping every level for the alarmApp tag and only errors from other tags.
 */
package org.zalravia.alarm;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.zalravia.config.AppConfig;

public class LogCollector
{
    /**
     * 1 MB; trimLogFile deletes the log file at or above this size.
     */
    private final static int MAX_LOG_SIZE = 1024 * 1024;
    private final static String LOG_FILE_NAME = AppConfig.LOG_FILE_NAME;

    private static void createLogDir()
    {
        // 先创建log文件夹
        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dirFile = new File(sdCardPath + File.separator + "Alarm_app" + File.separator + "log");
        if (!dirFile.isDirectory())
        {
            // A second attempt follows a failed first one.
            if (!dirFile.mkdirs())
            {
                dirFile.mkdirs();
            }
        }
    }

    private static void startLogcat()
    {
        // 开启新的进程收集log
        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        final String dirFile = sdCardPath + File.separator + "Alarm_app" + File.separator + "log";
        final List<String> cmds = new ArrayList<String>();
        cmds.add(new String("logcat"));
        cmds.add(new String("-f"));
        cmds.add(new String(dirFile + File.separator + LOG_FILE_NAME));
        cmds.add(new String("-v"));
        cmds.add(new String("time"));
        cmds.add(new String("-s"));
        // -s silences all tags by default, so only the filters that follow apply.
        cmds.add(new String("alarmApp:V"));// 收集自己的log
        cmds.add(new String("*:E"));// 收集别人的报错
        try
        {
            String collectorCommand[] = cmds.toArray(new String[cmds.size()]);
            // The process is started and left running, and nothing waits on it.
            Runtime.getRuntime().exec(collectorCommand);
        }
        catch (IOException e)
        {
            Log.e("alarmApp", "CollectorThread == >" + e.getMessage(), e);
        }
    }

    public static void trimLogFile()
    {
        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(sdCardPath + File.separator + "Alarm_app" + File.separator + "log" + File.separator
                + LOG_FILE_NAME);
        if (file.exists())
        {
            // 大于1M时清空文件
            if (file.length() >= MAX_LOG_SIZE)
            {
                file.delete();
            }
        }
    }

    public static void killStaleLogcat()
    {
        // 创建log文件夹
        createLogDir();
        // 清理掉多余的log
        trimLogFile();

        Process process = null;
        try
        {
            process = Runtime.getRuntime().exec("ps");
            final ProcessOutputReader psReader = new ProcessOutputReader(process.getInputStream());
            psReader.start();
            // Waits only for ps to exit. The reader thread may still be working when this returns,
            // and it is that thread that starts the new logcat.
            process.waitFor();
        }
        catch (Exception e)
        {
            Log.e("alarmApp", "getAllProcess failed", e);
        }
        finally
        {
            try
            {
                // If exec threw, process is null, and the exception raised here is logged.
                process.destroy();
            }
            catch (Exception e)
            {
                Log.e("alarmApp", "getAllProcess failed", e);
            }
        }
    }

    public static class ProcessOutputReader extends Thread
    {
        InputStream stream;
        List<String> entries;

        ProcessOutputReader(InputStream stream)
        {
            super();
            this.stream = stream;
        }

        public void run()
        {
            try
            {
                String line = null;
                InputStreamReader isr = new InputStreamReader(stream);
                BufferedReader reader = new BufferedReader(isr);
                while ((line = reader.readLine()) != null)
                {
                    ProcessInfo processInfo = parseProcessLine(line);
                    if (processInfo != null)
                    {
                        if (processInfo.name.toLowerCase().equals("logcat"))
                        {
                            // pid is parsed as a decimal number. A non-numeric value throws and
                            // ends the loop, but logcat is still restarted below.
                            android.os.Process.killProcess(Integer.parseInt(processInfo.pid));
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // 杀死老进程后再开启新的log收集进程
            startLogcat();
        }
    }

    public static class ProcessInfo
    {
        public String user;
        public String pid;
        public String ppid;
        public String name;

        public String toString()
        {
            StringBuilder builder = new StringBuilder();
            builder.append("user=").append(this.user).append(" pid=").append(this.pid).append(" ppid=")
                    .append(ppid).append(" name=").append(name);
            return builder.toString();
        }
    }

    /**
     * Splits on spaces, drops empty tokens and accepts only rows of exactly nine columns, taking
     * user, pid, ppid and the ninth column as the name. "root 1 0 1234 567 c0 0000 S /init" yields
     * pid "1" and name "/init"; rows of any other width give null.
     */
    private static ProcessInfo parseProcessLine(String line)
    {
        String[] processInfoTokens = line.split(" ");
        List<String> tokens = new ArrayList<String>();
        for (String token : processInfoTokens)
        {
            if (!"".equals(token))
            {
                tokens.add(token);
            }
        }
        ProcessInfo processInfo = null;
        if (tokens.size() == 9)
        {
            processInfo = new ProcessInfo();
            processInfo.user = tokens.get(0);
            processInfo.pid = tokens.get(1);
            processInfo.ppid = tokens.get(2);
            processInfo.name = tokens.get(8);
        }
        return processInfo;
    }
}
