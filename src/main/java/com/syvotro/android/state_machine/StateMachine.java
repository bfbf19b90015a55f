/*
 * Drives a table-based state machine: rules are keyed by current state, then by event, and map to
 * a Transition whose target state is entered and whose named actions run as public no-argument
 * methods on a handler object. Rules come either from an assets file, read by a TransitionParser
 * built on first use from the subclass's state and event parsers, or from the lists and maps given
 * to setTransitions, which replace the whole table. handleEvent finds the rule, runs the exit and
 * enter hooks on the states, swaps currentState, then runs each action through reflection. Each
 * action runs on the calling thread or on an executor picked by its RunThread annotation.
 * Protected hooks around each event let subclasses react; by default they log through a
 * replaceable Logger.
 */
package com.syvotro.android.state_machine;

import android.content.Context;
import android.os.Looper;

import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.log.Logger;
import com.melvenex.canteen.system_log.SystemOutputLogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 状态机
 * <p>
 * <b>基本原理</b>
 * <br>
 * 状态机将状态抽象为 状态state、事件event和行为Action三个概念。<br>
 * (1)状态state ，是指初始状态和当前状态。 (初始状态指状态机创建时所处的状态，当前状态指状态机当前所处的状态，一开始都是初始状态)；<br>
 * (2)事件event，触发状态改变的事件；<br>
 * (3)行为action，状态改变后需要做的其他工作。<br>
 * 系统的运行通过不断的触发事件改变状态，并在状态改变后执行对应的任务。<br>
 * State、Event的解析抽象到 {@link #stateParser()}、{@link #eventParser()}中。<br>
 * <p>
 * <b>使用方法</b>
 * <br>
 * （1）继承他，并实现 eventParser()、stateParser()(事件和状态的解析器) <br>
 * （2）建立对应的规则文件<br>
 * （3）状态机的创建,后调用loadResources 加载状态机资源,或者调用setTransitions 设置转换规则<br>
 * （4）设置执行action的对象<br>
 * （5）在对应场景下触发事件调用 #handleEvent(Event)
 * <p>
 * 当有事件输入时,首先会将事件和当前状态结合搜索规则,找到对应的规则,立刻执行该规则。
 * 如果没有找到对应的规则,则什么都不会发生。
 * <br> @see    TransitionParser
 * <br> @see    EntityParser
 * <br> @see    Transition
 */
public abstract class StateMachine<T extends State, K> {
    /**
     * 状态、事件、action 初始化文件解析
     */
    private TransitionParser<T, K> parser;
    /**
     * 状态机当前状态
     * 修改者 状态机
     * 使用者 客户端
     */
    private T currentState;
    /**
     * 执行action的对象
     */
    private Object actionHandler;
    /**
     * 事件&当前状态 到 新的状态 转换规则
     */
    private Map<T, Map<K, Transition<T, K>>> transitions;
    /**
     * 日志接口
     */
    private Logger logger;
    /**
     * 状态机的名称
     */
    private String clazzName;

    /**
     * Without a name, log messages use the subclass's simple class name.
     */
    public StateMachine(T currentState, Object actionHandler) {
        this(currentState, actionHandler, null);
    }

    public StateMachine(T currentState, Object actionHandler, String clazzName) {
        this.currentState = currentState;
        this.actionHandler = actionHandler;
        transitions = new HashMap<>();
        logger = new SystemOutputLogger();
        this.clazzName = clazzName;
        if (this.clazzName == null) {//状态机的名称
            this.clazzName = getClass().getSimpleName();
        }
    }

    /**
     * An IOException is printed and treated like an empty file. If the parser returns null or no
     * rules, defaultTransitions are used instead, and if those are null too, the existing table
     * stays as it is.
     */
    public void loadResources(Context context, String resAssetsName, List<Transition<T, K>> defaultTransitions) {
        List<Transition<T, K>> list = new ArrayList<>();
        try {
            //读取assets中的规则文件
            InputStream in = context.getResources().getAssets().open(resAssetsName);
            // The first call here builds the parser, so the subclass's stateParser and eventParser
            // must already be able to return their parsers.
            list = getTransitionParser().readStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (list != null && list.size() > 0) {
            setTransitions(list);
        } else {//没有解析到规则文件,就用默认的
            setTransitions(defaultTransitions);
        }
    }

    /**
     * 解析器的初始化，包括：状态机的状态、状态机能够处理的事件
     */
    private TransitionParser<T, K> getTransitionParser() {
        // Built once and reused for every later load.
        if (parser == null) {
            parser = new TransitionParser<>(stateParser(), eventParser());
        }
        return parser;
    }

    /**
     * 事件 K 的解析器
     */
    protected abstract EntityParser<K> eventParser();


    /**
     * 状态 T 的解析器
     */
    protected abstract EntityParser<T> stateParser();

    //添加线程同步
    public synchronized void handleEvent(K event) {
        // Locks on this instance, so concurrent events are handled one at a time; the state change
        // and any actions that run inline finish before the next event starts.
        handleEventWithNoSync(event);
    }

    //执行状态转移
    public void handleEventWithNoSync(K event) {
        // Takes no lock, so callers must ensure no other event is handled at the same time. Lookup
        // uses HashMaps, so states and events are matched by equals and hashCode.
        boolean hasHandled = false;
        Map<K, Transition<T, K>> map = transitions.get(currentState);//当前状态对应的状态机能够处理的事情（K）
        if (map != null) {
            //找到执行事件对应的状态机下一个的状态
            Transition<T, K> transition = map.get(event);
            //在当前状态下，状态机可以执行某些事
            if (transition != null) {
                hasHandled = true;
                // Order for a matched rule: hook, old state's onExit, switch, new state's onEnter,
                // actions, hook. Actions therefore run with currentState already set to the
                // target.
                onEventToBeHandled(event, transition);
                currentState.onExit();//当前状态退出

                //状态机的状态切换了
                currentState = transition.getToState();
                currentState.onEnter();//新的状态进入

                //执行转换对应的action
                executeActions(event, transition.getActions(), actionHandler);
                onEventHandled(event, transition);
            }
        }
        // Reached both when the current state has no rules at all and when it has rules but none
        // for this event.
        if (!hasHandled) {
            onEventNotHandled(event, currentState);
        }
        // Called for every event, handled or not.
        onEventFinished(event);
    }

    /**
     * Flattens the table into a new list; the order follows HashMap iteration, not the order in
     * which the rules were set.
     */
    public List<Transition<T, K>> getTransitions() {
        List<Transition<T, K>> list = new ArrayList<>();
        Collection<Map<K, Transition<T, K>>> values = this.transitions.values();
        for (Map<K, Transition<T, K>> value : values) {
            for (Map.Entry<K, Transition<T, K>> entry : value.entrySet()) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    /**
     * Replaces every rule with the given list, grouped by TransitionsUtil into state-then-event
     * maps; null leaves the table unchanged.
     */
    public void setTransitions(List<Transition<T, K>> transitions) {
        if (transitions != null) {
            this.transitions.clear();
            TransitionsUtil<T, K> util = new TransitionsUtil<>(transitions);
            this.transitions.putAll(util.toMap());
        }
    }


    /**
     * Empty hook, called after the new state's onEnter and after the actions.
     */
    protected void onEventHandled(K event, Transition<T, K> transition) {

    }

    /**
     * 状态检查完成，状态机可以处理的事件
     *
     * @param event
     * @param transition
     */
    protected void onEventToBeHandled(K event, Transition<T, K> transition) {
        logger.i(clazzName + " event:" + event + ",previous state is " + transition.getFromState()
                + ",new state is " + transition.getToState()
                + ",prepare to execute actions:" + Arrays.toString(transition.getActions()));
    }

    /**
     * 表示状态机不能处理该事件
     * @param event
     * @param currentState
     */
    protected void onEventNotHandled(K event, State currentState) {
        logger.w(clazzName + " event:" + event + " not handled."
                + "Current state is " + currentState);
    }

    /**
     * Empty hook, called last for every event.
     */
    protected void onEventFinished(K event) {

    }

    /**
     * 状态机的action的执行与反馈
     * 执行所有action，然后根据执行情况集合对应的数据
     * @param event
     * @param actions
     * @param owner
     * @return 返回一个二维数组
     * result[0] 表示成功执行的Action
     * result[1] 表示执行失败的Action
     */
    protected String[][] executeActions(K event, String[] actions, Object owner) {
        // Example: actions open and beep, where open succeeds and beep throws, give
        // {{open},{beep}}. A null array gives two empty arrays.
        List<String> passActions = new ArrayList<>();
        List<String> failActions = new ArrayList<>();
        if (actions != null) {
            for (String action : actions) {
                boolean pass = executeAction(event, action, owner);
                if (pass) {
                    passActions.add(action);
                } else {
                    failActions.add(action);
                }
            }
        }
        return new String[][]{passActions.toArray(new String[0]), failActions.toArray(new String[0])};
    }

    /**
     * 执行状态机下的一个Action
     * 其实就是调用方法
     *
     * @param event
     * @param action
     * @param owner
     */
    protected boolean executeAction(K event, String action, Object owner) {
        try {
            // Only public no-argument methods, inherited ones included, are found. An unknown name
            // throws NoSuchMethodException, which the catch below logs before returning false.
            final Method method = owner.getClass().getMethod(action);

            //假设method 被加了注解，那么就在不同的线程中执行该任务
            RunThread runThread = method.getAnnotation(RunThread.class);
            RunThread.Type type = null;
            if (runThread != null) {
                type = runThread.value();
            }
            // With an annotation, the method may run later on another thread. This method then
            // returns true once the work is queued, and an exception inside the queued task is
            // only logged.
            if (type != null) {
                switch (type) {
                    case UI:
                        //判断当前是在主线程还是在子线程中
                        if (isMainThread()) {
                            method.invoke(actionHandler);
                        } else {
                            Executors.getInstance().ui(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        method.invoke(actionHandler);
                                    } catch (Exception e) {
                                        if (e.getCause() != null) {
                                            logger.e(e.getCause());
                                        } else {
                                            logger.e(e);
                                        }
                                    }
                                }
                            });
                        }
                        break;
                    case IO:
                        // IO work is moved off the main thread only; from any other thread it runs
                        // inline.
                        if (isMainThread()) {
                            //在子线程中执行该任务
                            Executors.getInstance().background(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        method.invoke(actionHandler);
                                    } catch (Exception e) {
                                        if (e.getCause() != null) {
                                            logger.e(e.getCause());
                                        } else {
                                            logger.e(e);
                                        }
                                    }
                                }
                            });
                        } else {
                            method.invoke(actionHandler);
                        }
                        break;
                    case ASYNC:
                        // Always queued to the background runner, whatever the calling thread.
                        Executors.getInstance().background(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    method.invoke(actionHandler);
                                } catch (Exception e) {
                                    if (e.getCause() != null) {
                                        logger.e(e.getCause());
                                    } else {
                                        logger.e(e);
                                    }
                                }
                            }
                        });
                        break;
                    case FACE:
                        //在人脸线程中
                        ExecutorProvider.getInstance().faceSearchExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    method.invoke(actionHandler);
                                } catch (Exception e) {
                                    if (e.getCause() != null) {
                                        logger.e(e.getCause());
                                    } else {
                                        logger.e(e);
                                    }
                                }
                            }
                        });
                        break;
                }
            } else {//在当前线程中
                // Unannotated methods run synchronously on the calling thread.
                method.invoke(owner);
            }
        } catch (Exception e) {
            // Reflection wraps an exception thrown by the action in an InvocationTargetException,
            // so the cause is logged when there is one.
            if (e.getCause() != null) {
                logger.e(e.getCause());
            } else {
                logger.e(e);
            }
            return false;
        }
        return true;
    }

    public State getCurrentState() {
        return currentState;
    }

    public void setActionHandler(Object actionHandler) {
        this.actionHandler = actionHandler;
    }

    public void setLogger(Logger logger) {
        // Null is ignored, so a logger is always set.
        if (logger != null) {
            this.logger = logger;
        }
    }

    /**
     * Clears the table and copies in the given outer map; the inner maps are put in by reference,
     * not copied. Null leaves the table unchanged.
     */
    public void setTransitions(Map<T, Map<K, Transition<T, K>>> transitions) {
        if (transitions != null) {
            this.transitions.clear();
            this.transitions.putAll(transitions);
        }
    }

    private boolean isMainThread() {
        // Compares the main looper's thread with the current thread.
        return Looper.getMainLooper().getThread().equals(Thread.currentThread());
    }
}
