/*
 * Keeps one Netty TCP connection to a device server and registers the user on it. It then polls
 * the status of a selected device on a timer and passes every decrypted incoming message to the
 * registered listeners. getInstance(ip, user) starts the connection when the user is non-empty,
 * channelActive sends a REG request, a REG_BACK with code "0" starts status polling, and code "1"
 * resends REG. When the channel goes inactive, polling stops and a timer retries the connect every
 * 2 s until channelActive cancels that task. Requests are encrypted before sendMsg frames them
 * with a trailing '@'.
 */
package com.kl.print.utils;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.util.CharsetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class KomlinClient {
    private String mIp;
    private String mUser;
    private static final String TAG = "KomlinClient";
    /**
     * Event kinds for call, numbered 0 to 3 in this order.
     */
    private static final int TYPE_OPEN = 0;
    private static final int TYPE_CLOSE = TYPE_OPEN + 1;
    private static final int TYPE_MESSAGE = TYPE_CLOSE + 1;
    private static final int TYPE_ERROR = TYPE_MESSAGE + 1;
    private NioEventLoopGroup group;
    private Channel channel;
    private Timer timer = new Timer();
    private TimerTask statusTask;
    private TimerTask reconnectTask;
    /**
     * isConnected is static and becomes true once a connect attempt has been started, not when the
     * channel is active. The instance field isConnect tracks the active channel and gates the
     * reconnect attempts.
     */
    public static boolean isConnected = false;
    private String tokenUser;


    /**
     * The period is only read when a REG_BACK with code "0" schedules polling, so a value set
     * afterwards applies only to tasks scheduled later.
     */
    public void setTimeOfGetDeviceStatus(int timeOfGetDeviceStatus) {
        this.timeOfGetDeviceStatus = timeOfGetDeviceStatus;
    }

    /**
     * Milliseconds between status requests.
     */
    private int timeOfGetDeviceStatus = 5000;


    /**
     * Splits each received chunk into the message strings that channelRead decrypts; one instance
     * serves every read.
     */
    private NettyMessageBuffer buffer = new NettyMessageBuffer();

    private boolean isConnect = false;
    /**
     * Listeners notified by call. Duplicates are allowed, so a listener added twice is called
     * twice, and one remove takes out a single entry.
     */
    List<KomlinSocketCallBack> list = new ArrayList<>();

    /**
     * An empty user means no connection is attempted here.
     */
    private KomlinClient(String ip, String userId) {
        mIp = ip;
        mUser = userId;
        if (!TextUtils.isEmpty(mUser) ) {
            connect(mIp, 3991);
        }
        Log.e(TAG, "KomlinClient() called with: ip = [" + mIp + "], userId = [" + userId);

    }

    public static KomlinClient singleton = null;

    /**
     * Returns null until getInstance(ip, user) has run, and again after cleanConnect.
     */
    public static KomlinClient getInstance() {

        return singleton;
    }

    /**
     * Only the first call's ip and token are used; later calls return the existing instance
     * unchanged.
     */
    public static KomlinClient getInstance(String ip, String user_token) {
        if (singleton == null) {
            singleton = new KomlinClient(ip, user_token);
        }

        return singleton;
    }

    /**
     * Only the static reference is dropped. The channel, event loop group and timer are not closed
     * here.
     */
    public void cleanConnect(){
        Log.e(TAG, "cleanConnect: null??????????????" );
        singleton=null;
    }

    /**
     * One event loop group is reused across reconnects. The pipeline decodes and encodes UTF-8
     * strings, so the handler receives String messages.
     */
    private void connect(String host, int port) {
        try {
            if(group==null){
                group = new NioEventLoopGroup();
            }
            Bootstrap bootstrap = new Bootstrap();
            bootstrap.group(group).channel(NioSocketChannel.class).handler(new ChannelInitializer<SocketChannel>() {
                @Override
                protected void initChannel(SocketChannel ch) {
                    ChannelPipeline pipeline = ch.pipeline();
                    pipeline.addLast("decoder", new StringDecoder(CharsetUtil.UTF_8));
                    pipeline.addLast("encoder", new StringEncoder(CharsetUtil.UTF_8));
                    pipeline.addLast(new NettyClientHandler());
                }
            });

            // connect returns before the connection completes and the outcome reaches the handler
            // later, so isConnected only records that an attempt was started.
            ChannelFuture channelFuture = bootstrap.connect(host, port);
            channel = channelFuture.channel();
            isConnected = true;
        } catch (Exception e) {
            e.printStackTrace();
            isConnected = false;
        }
    }

    private class NettyClientHandler extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            try {
                super.channelRead(ctx, msg);
                String[] parse = buffer.parse(msg.toString().getBytes());
                for (int i = 0; i < parse.length; i++) {
                    String str = KomlinUtils.getDecrypt(parse[i]);
                    JSONObject jsonObject = new JSONObject(str);
                    // A message without an event key throws JSONException, and the outer catch
                    // then skips the rest of this batch. With code "0", the first status request
                    // goes out after 1000 ms and then one every timeOfGetDeviceStatus ms.
                    if (jsonObject.getString("event").equals("REG_BACK")) {
                        String code = jsonObject.getString("code");
                        if ("0".equals(code)) {
                            statusTask = new TimerTask() {
                                @Override
                                public void run() {
                                    getDeviceStatus();
                                }
                            };
                            timer.schedule(statusTask, 1000, timeOfGetDeviceStatus);
                        } else if ("1".equals(code)) {
                            connSend();
                        }
                    }
                    Log.i(TAG, "channelRead..." + str);
                    // Every message, REG_BACK included, is passed to the listeners as decrypted
                    // text.
                    call(TYPE_MESSAGE, str);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void channelRegistered(ChannelHandlerContext ctx) throws Exception {
            super.channelRegistered(ctx);
        }

        @Override
        public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {
            super.channelUnregistered(ctx);
        }

        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            super.channelActive(ctx);
            Log.i(TAG, "成功...");
            // A successful connection stops the 2 s retry loop started in channelInactive.
            if (reconnectTask != null) {
                reconnectTask.cancel();
            }
            isConnect = true;
            // REG is sent on every activation, so each reconnect registers the user again.
            connSend();
        }

        @Override
        public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
            super.channelReadComplete(ctx);

        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            super.channelInactive(ctx);
            Log.i(TAG, "失败...");
            isConnect = false;
            // Polling stops while disconnected, and purge clears the cancelled task from the timer
            // queue.
            if (statusTask != null) {
                statusTask.cancel();
                timer.purge();
            }
            if (channel.isOpen()) {
                channel.close();
            }
            // Retries happen only while a user is set, and setUser clears it. Each tick connects
            // again only if no channel has become active in the meantime.
            if(!TextUtils.isEmpty(mUser)){
                reconnectTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (!isConnect){
                            connect(mIp, 3991);
                        }
                    }
                };
                // The first attempt comes after 100 ms and then one every 2000 ms.
                timer.schedule(reconnectTask, 100, 2000);
                Log.i(TAG, "重连...");
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
            super.exceptionCaught(ctx, cause);
            cause.printStackTrace();
            call(TYPE_CLOSE);
        }
    }

    /**
     * An empty user stops further REG requests and keeps channelInactive from scheduling
     * reconnects.
     */
    public void setUser() {
        mUser = "";
    }

    private String deviceCode;

    @WorkerThread
    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
        getDeviceStatus();
    }


    @WorkerThread
    private void getDeviceStatus() {
        try {
            if (!TextUtils.isEmpty(deviceCode)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ctrl", "GET_CURRENT_STATUS");

                // For example, "ABC_2" gives device_code "ABC" and device "2". "ABC" gives only
                // device_code. "A_B_C" splits into three parts, so device is omitted and
                // device_code is "A".
                String[] split = deviceCode.split("_");
                if (split.length == 2) {
                    jsonObject.put("device", split[1]);
                }
                jsonObject.put("device_code", split[0]);
                String encrypt = KomlinUtils.getEncrypt(jsonObject.toString());
                sendMsg(encrypt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void connSend() {
        try {
            if (!TextUtils.isEmpty(mUser)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ctrl", "REG");
                jsonObject.put("user", mUser);
                jsonObject.put("token", tokenUser);
                String encrypt = KomlinUtils.getEncrypt(jsonObject.toString());
                sendMsg(encrypt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @WorkerThread
    public boolean isOpen() {
        assert channel != null;
        return channel.isOpen();
    }


    @WorkerThread
    public void close() {
        channel.close();
        group.shutdownGracefully();
    }

    @WorkerThread
    public synchronized void sendMsg(String msg) {
        try {
            if (channel!= null && channel.isOpen()) {
                // Append the '@' message terminator
                byte[] bytes = msg.getBytes();
                // For example, "abc" becomes the four bytes a, b, c, '@'.
                byte[] framed = new byte[bytes.length + 1];
                for (int i = 0; i < framed.length; i++) {
                    if (i < bytes.length) {
                        framed[i] = bytes[i];
                    } else {
                        framed[i] = '@';
                    }
                }
                String frame = new String(framed, "utf-8");
                channel.writeAndFlush(frame);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void unRegisterSocketListener(KomlinSocketCallBack wcallback) {
        list.remove(wcallback);
    }

    public void registerSocketListener(KomlinSocketCallBack wcallback) {
        list.add(wcallback);
    }

    void call(int type) {
        call(type, null);
    }

    /**
     * msg must be a String for TYPE_MESSAGE and an Exception for TYPE_ERROR, because each case
     * casts it.
     */
    void call(int type, Object msg) {

        switch (type) {
            case TYPE_OPEN:
                for (KomlinSocketCallBack call : list) {
                    call.onOpen();
                }
                break;
            case TYPE_CLOSE:
                for (KomlinSocketCallBack call : list) {
                    call.onClose();
                }
                break;
            case TYPE_MESSAGE:

                for (KomlinSocketCallBack call : list) {
                    call.onMessage((String) msg);
                    try {
                        new JSONObject((String) msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case TYPE_ERROR:
                for (KomlinSocketCallBack call : list) {
                    call.onError((Exception) msg);
                }
                break;
        }
    }
}
