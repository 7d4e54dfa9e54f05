package com.zamzar;

import com.google.gson.Gson;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFSlide;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the Zamzar file conversion service (a remote service that can't be had here): a
 * small HTTP server on this machine answering the REST calls that utilities.zamzar.ZamZarConverter
 * makes. POST /jobs (multipart: source_file, target_format) starts a job; GET /jobs/{id} tells its
 * status ("converting", then "successful" with target_files [{id, name}], or "failed" with
 * failure {message}); GET /files/{id}/content serves a result file. It converts what served
 * packages can into one JPEG per page or slide, 1920 px wide: PDF with PDFBox, PPTX with Apache
 * POI. Any other source, or a target format other than jpg, fails its job as the service does.
 *
 * A run starts it on a free local port ({@link #startLocal()}) and points the app's system property
 * focalcast.zamzar.url at {@link #getUrl()}.
 */
public class ConversionServiceStandIn extends NanoHTTPD {
    private static final int WIDTH = 1920;
    private final Gson gson = new Gson();
    private final AtomicLong ids = new AtomicLong();
    /** Each job's latest state, as the JSON the service answers. */
    private final Map<Long, String> jobs = new ConcurrentHashMap<Long, String>();
    private final Map<Long, byte[]> files = new ConcurrentHashMap<Long, byte[]>();
    private final ExecutorService converter = Executors.newSingleThreadExecutor();

    /**
     * Zamzar's job also carries the source file, credit cost and timestamps; this stub's job has
     * only these fields.
     */
    static final class Job {
        long id;
        String status;
        String target_format;
        List<TargetFile> target_files = new ArrayList<TargetFile>();
        Failure failure;
    }

    static final class TargetFile {
        long id;
        String name;
    }

    static final class Failure {
        String message;
    }

    private ConversionServiceStandIn() {
        super("127.0.0.1", 0);
    }

    /** Starts a new server on a free local port. */
    public static ConversionServiceStandIn startLocal() throws IOException {
        ConversionServiceStandIn server = new ConversionServiceStandIn();
        server.start();
        return server;
    }

    /** The API's base URL, for focalcast.zamzar.url. */
    public String getUrl() {
        return "http://127.0.0.1:" + getListeningPort() + "/v1";
    }

    /**
     * Zamzar requires the API key as the Basic auth user name; this stub reads no Authorization
     * header and accepts every caller.
     */
    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri().replaceFirst("^/v1", "");
        try {
            if (session.getMethod() == Method.POST && path.equals("/jobs")) {
                Map<String, String> uploads = new HashMap<String, String>();
                session.parseBody(uploads);
                String upload = uploads.get("source_file");
                String name = session.getParms().get("source_file");
                String target = session.getParms().get("target_format");
                if (upload == null || target == null) {
                    return error(Response.Status.BAD_REQUEST, "source_file and target_format are required");
                }
                Job job = new Job();
                job.id = ids.incrementAndGet();
                job.target_format = target;
                // Zamzar first reports initialising; this stub starts at converting.
                job.status = "converting";
                jobs.put(job.id, gson.toJson(job));
                byte[] source = Files.readAllBytes(Paths.get(upload));
                converter.execute(() -> convert(job, name, source));
                return newFixedLengthResponse(Response.Status.CREATED, "application/json", jobs.get(job.id));
            }
            String[] parts = path.split("/");
            if (session.getMethod() == Method.GET && parts.length == 3 && parts[1].equals("jobs")
                    && jobs.containsKey(Long.valueOf(parts[2]))) {
                return newFixedLengthResponse(Response.Status.OK, "application/json", jobs.get(Long.valueOf(parts[2])));
            }
            if (session.getMethod() == Method.GET && parts.length == 4 && parts[1].equals("files")
                    && parts[3].equals("content") && files.containsKey(Long.valueOf(parts[2]))) {
                byte[] content = files.get(Long.valueOf(parts[2]));
                return newFixedLengthResponse(Response.Status.OK, "image/jpeg", new ByteArrayInputStream(content), content.length);
            }
            return error(Response.Status.NOT_FOUND, "no such resource: " + path);
        } catch (IOException | ResponseException | NumberFormatException e) {
            return error(Response.Status.BAD_REQUEST, String.valueOf(e.getMessage()));
        }
    }

    private Response error(Response.Status status, String message) {
        Failure failure = new Failure();
        failure.message = message;
        return newFixedLengthResponse(status, "application/json", "{\"errors\":[" + gson.toJson(failure) + "]}");
    }

    /** Converts the source to one JPEG per page or slide, then marks the job successful or failed. */
    private void convert(Job job, String name, byte[] source) {
        try {
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            if (!job.target_format.equals("jpg")) {
                throw new IOException("target format " + job.target_format + " is not supported here");
            }
            List<BufferedImage> pages;
            if (extension.equals("pdf")) {
                pages = renderPdf(source);
            } else if (extension.equals("pptx")) {
                pages = renderPptx(source);
            } else {
                throw new IOException("converting " + extension + " to jpg is not supported here");
            }
            String base = name.substring(0, name.lastIndexOf('.'));
            for (int i = 0; i < pages.size(); i++) {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                ImageIO.write(pages.get(i), "jpg", jpeg);
                TargetFile file = new TargetFile();
                file.id = ids.incrementAndGet();
                file.name = base + "-" + (i + 1) + ".jpg";
                files.put(file.id, jpeg.toByteArray());
                job.target_files.add(file);
            }
            job.status = "successful";
        } catch (Exception e) {
            job.target_files.clear();
            job.failure = new Failure();
            job.failure.message = "Unable to convert " + name + ": " + e.getMessage();
            job.status = "failed";
        }
        jobs.put(job.id, gson.toJson(job));
    }

    private static List<BufferedImage> renderPdf(byte[] source) throws IOException {
        List<BufferedImage> pages = new ArrayList<BufferedImage>();
        try (PDDocument document = Loader.loadPDF(source)) {
            PDFRenderer renderer = new PDFRenderer(document);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                float scale = WIDTH / document.getPage(i).getCropBox().getWidth();
                pages.add(renderer.renderImage(i, scale, ImageType.RGB));
            }
        }
        return pages;
    }

    private static List<BufferedImage> renderPptx(byte[] source) throws IOException {
        List<BufferedImage> pages = new ArrayList<BufferedImage>();
        try (XMLSlideShow show = new XMLSlideShow(new ByteArrayInputStream(source))) {
            Dimension size = show.getPageSize();
            double scale = (double) WIDTH / size.width;
            for (XSLFSlide slide : show.getSlides()) {
                BufferedImage image = new BufferedImage(WIDTH, (int) Math.round(size.height * scale), BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics = image.createGraphics();
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                graphics.setPaint(Color.WHITE);
                graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
                graphics.scale(scale, scale);
                slide.draw(graphics);
                graphics.dispose();
                pages.add(image);
            }
        }
        return pages;
    }
}
